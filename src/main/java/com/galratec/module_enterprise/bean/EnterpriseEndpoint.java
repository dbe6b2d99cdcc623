/*
 * Supplies settings for each server environment. QA, NEW_QA and RELEASE are stateless anonymous
 * implementations whose methods return fixed strings: a key, a client id and the URLs of the
 * enterprise services. CURRENT is the single instance built from RELEASE. Interface fields are
 * implicitly public static final, so all four are created once, when the interface is first
 * initialized, and none of the references can be reassigned. Each constant must implement every
 * method, so a method added to the interface has to be added to all three environments.
 */
package com.galratec.module_enterprise.bean;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface EnterpriseEndpoint {

    /**
     * Each environment returns a constant literal here and in clientId; QA and NEW_QA return the
     * same two values, and RELEASE returns its own.
     */
    String shaKey();

    String getEnterpriseIdByGoupIdUrl();
    /**
     * Most methods return a .do service URL under one base path per environment, but this one
     * returns a .jsp page under a separate context path.
     */
    String teamManagerUrl();

    String oaTitleUrl();
    String oaDetailUrl();

    String logStorageUrl();
    String clientId();

    String defaultLoginStateUrl();
    String defaultLoginStateSettingUrl();
    String oaModuleInfoUrl();
    String defaultTeamSettingUrl();

    String smapSessionDataUrl();
    String exitTeamUrl();

    /**
     * Every URL here, the page URL included, shares one host, with the .do services under one base
     * path and the page under a sibling path.
     */
    EnterpriseEndpoint QA = new EnterpriseEndpoint() {
        @Override
        public String shaKey() {
            return "YOUR_TEST_SHA_KEY";
        }

        @Override
        public String oaTitleUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/indexdata/getEnterpriseAccountInfos.do";
        }

        @Override
        public String oaDetailUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/indexdata/getAccountIndexData.do";
        }

        @Override
        public String logStorageUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/logInfo/logStorage.do";
        }

        @Override
        public String clientId() {
            return "YOUR_TEST_CLIENT_ID";
        }

        @Override
        public String smapSessionDataUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/auth/smap/getSessionData.do";
        }

        @Override
        public String getEnterpriseIdByGoupIdUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/enterpriseGroup/queryEnterpriseIdByGroupId.do";
        }

        @Override
        public String exitTeamUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/leaveTeam/quitForRefactor.do";
        }

        @Override
        public String defaultLoginStateUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/default/getDefaultLoginState.do";
        }

        @Override
        public String defaultLoginStateSettingUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/default/setDefaultLoginState.do";
        }

        @Override
        public String oaModuleInfoUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/indexdata/getModuleInfos.do";
        }

        @Override
        public String defaultTeamSettingUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/default/setDefaultEnterprise.do";
        }

        @Override
        public String teamManagerUrl() {
            return "http://203.0.113.1/rcsoa_tx/view/application/user/user_company_list.jsp";
        }
    };

    /**
     * Most services move to a different host and base path. defaultLoginStateUrl,
     * defaultLoginStateSettingUrl and defaultTeamSettingUrl still return exactly the strings QA
     * returns, so a change to QA's server for those calls must be mirrored here.
     */
    EnterpriseEndpoint NEW_QA = new EnterpriseEndpoint() {
        @Override
        public String shaKey() {
            return "YOUR_TEST_SHA_KEY";
        }

        @Override
        public String oaTitleUrl() {
            return "http://203.0.113.2/rcsoa.h5/indexdata/getEnterpriseAccountInfos.do";
        }

        @Override
        public String oaDetailUrl() {
            return "http://203.0.113.2/rcsoa.h5/indexdata/getAccountIndexData.do";
        }

        @Override
        public String logStorageUrl() {
            return "http://203.0.113.2/rcsoa.h5/logInfo/logStorage.do";
        }

        @Override
        public String clientId() {
            return "YOUR_TEST_CLIENT_ID";
        }

        @Override
        public String smapSessionDataUrl() {
            return "http://203.0.113.2/rcsoa.h5/auth/smap/getSessionData.do";
        }

        @Override
        public String getEnterpriseIdByGoupIdUrl() {
            return "http://203.0.113.2/rcsoa.h5/enterpriseGroup/queryEnterpriseIdByGroupId.do";
        }

        @Override
        public String exitTeamUrl() {
            return "http://203.0.113.2/rcsoa.h5/leaveTeam/quitForRefactor.do";
        }


        // Same string as QA.defaultLoginStateUrl, not the NEW_QA base path the methods above use.
        @Override
        public String defaultLoginStateUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/default/getDefaultLoginState.do";
        }

        @Override
        public String defaultLoginStateSettingUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/default/setDefaultLoginState.do";
        }

        @Override
        public String oaModuleInfoUrl() {
            return "http://203.0.113.2/rcsoa.h5/indexdata/getModuleInfos.do";
        }

        @Override
        public String defaultTeamSettingUrl() {
            return "http://203.0.113.1/rcsoa_home_ws_tx/default/setDefaultEnterprise.do";
        }

        @Override
        public String teamManagerUrl() {
            return "";
        }
    };

    /**
     * All URLs share one host, and both the service base path and the page path are QA's paths
     * without the "_tx" suffix.
     */
    EnterpriseEndpoint RELEASE = new EnterpriseEndpoint() {
        @Override
        public String shaKey() {
            return "YOUR_SHA_KEY";
        }

        @Override
        public String oaTitleUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/indexdata/getEnterpriseAccountInfos.do";
        }

        @Override
        public String oaDetailUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/indexdata/getAccountIndexData.do";
        }

        @Override
        public String logStorageUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/logInfo/logStorage.do";
        }

        @Override
        public String clientId() {
            return "YOUR_CLIENT_ID";
        }

        @Override
        public String smapSessionDataUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/auth/smap/getSessionData.do";
        }

        @Override
        public String getEnterpriseIdByGoupIdUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/enterpriseGroup/queryEnterpriseIdByGroupId.do";
        }

        @Override
        public String exitTeamUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/leaveTeam/quitForRefactor.do";
        }

        @Override
        public String defaultLoginStateUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/default/getDefaultLoginState.do";
        }

        @Override
        public String defaultLoginStateSettingUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/default/setDefaultLoginState.do";
        }

        @Override
        public String oaModuleInfoUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/indexdata/getModuleInfos.do";
        }

        @Override
        public String defaultTeamSettingUrl() {
            return "http://203.0.113.3/rcsoa_home_ws/default/setDefaultEnterprise.do";
        }

        @Override
        public String teamManagerUrl() {
            return "http://203.0.113.3/rcsoa/view/application/user/user_company_list.jsp";
        }
    };

    /**
     * Built once from RELEASE, and the reference itself can never be swapped at run time, so only
     * what the EnterpriseServerSetting object returns can vary.
     */
    EnterpriseEndpoint CURRENT = new EnterpriseServerSetting(EnterpriseEndpoint.RELEASE);
}
