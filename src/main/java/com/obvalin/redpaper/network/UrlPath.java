/*
 * Lists the endpoint names used to build request URLs, each constant returning its path text from
 * toString. Every constant overrides toString explicitly, so renaming a constant leaves the path
 * unchanged, and callers should use toString rather than name(). The two differ for one constant
 * only. RPJsonObjectRequest compares a request URL against queryHbAuthStatus.toString() to decide
 * whether to skip the token refresh broadcast. A new constant without an override would fall back
 * to name().
 */
package com.obvalin.redpaper.network;

/**
 * 路径
 */
public enum UrlPath {
    /**
     * Most endpoints come in pairs, a base name and a ForMoney variant, and each variant is a
     * separate constant with its own path.
     */
    userLoginByToken {
        public String toString() {
            return "userLoginByToken";
        }
    },
    userLoginByTokenForMoney {
        public String toString() {
            return "userLoginByTokenForMoney";
        }
    },
    getReceivedList {
        public String toString() {
            return "getReceivedList";
        }
    },
    getTakenList {
        public String toString() {
            return "getTakenList";
        }
    },
    getRedBagDetail {
        public String toString() {
            return "getRedBagDetail";
        }
    },
    rechargeFlows {
        public String toString() {
            return "rechargeFlows";
        }
    },
    getFlowBillList {
        public String toString() {
            return "getFlowBillList";
        }
    },
    getMyRedBagInfo {
        public String toString() {
            return "getMyRedBagInfo";
        }
    },
    getAvailableFlow {
        public String toString() {
            return "getAvailableFlow";
        }
    },
    getMarkedWord {
        public String toString() {
            return "getMarkedWord";
        }
    },
    generateRedBag {
        public String toString() {
            return "generateRedBag";
        }
    },
    competeRedBag {
        public String toString() {
            return "competeRedBag";
        }
    },
    getRedBagDetailByStatus {
        public String toString() {
            return "getRedBagDetailByStatus";
        }
    },
    getRedBagDetailByStatusForMoney {
        public String toString() {
            return "getRedBagDetailByStatusForMoney";
        }
    },
    getHbPayOrder {
        public String toString() {
            return "getHbPayOrder";
        }
    },
    getMoneyAmount {
        public String toString() {
            return "getMoneyAmount";
        }
    },
    getMarkedWordForMoney {
        public String toString() {
            return "getMarkedWordForMoney";
        }
    },
    generateRedBagForMoney {
        public String toString() {
            return "generateRedBagForMoney";
        }
    },
    getTakenListForMoney {
        public String toString() {
            return "getTakenListForMoney";
        }
    },
    getRedBagDetailForMoney {
        public String toString() {
            return "getRedBagDetailForMoney";
        }
    },
    competeRedBagForMoney {
        public String toString() {
            return "competeRedBagForMoney";
        }
    },
    trademoney {
        public String toString() {
            return "trademoney";
        }
    },
    getReceivedListForMoney {
        public String toString() {
            return "getReceivedListForMoney";
        }
    },
    getMoneyBillList {
        public String toString() {
            return "getMoneyBillList";
        }
    },
    getHbTokenForMoneyImpl {
        public String toString() {
            return "getHbTokenForMoneyImpl";
        }
    },

    getBankcardList {
        public String toString() {
            return "getBankcardList";
        }
    },
    // 解绑
    unbundlingCard {
        public String toString() {
            return "unbundlingCard";
        }
    },
    getHjbTokenForH5 {
        public String toString() {
            return "getHjbTokenForH5";
        }
    },
    getMercInfo {
        public String toString() {
            return "getMercInfo";
        }
    },
    getMercBenefit {
        public String toString() {
            return "getMercBenefit";
        }
    },
    getMercPayOrder {
        public String toString() {
            return "getMercPayOrder";
        }
    },
    getActivityList {
        public String toString() {
            return "getActivityList";
        }
    },
    /**
     * The only constant whose path differs from its name: toString returns ssp/report, a path with
     * an extra segment, so name() must not be used to build this URL.
     */
    report {
        public String toString() {
            return "ssp/report";
        }
    },
    addHbAuth {
        public String toString() {
            return "addHbAuth";
        }
    },
    /**
     * RPJsonObjectRequest matches this path by substring against the request URL, and replies to
     * it never trigger the token refresh broadcast.
     */
    queryHbAuthStatus {
        public String toString() {
            return "queryHbAuthStatus";
        }
    }
    ;
}
