/*
 * Declares int codes in three groups, each numbered from 0: list kinds, content kinds and HTTP
 * directive kinds. The groups reuse the same values, so a code means something only within the
 * group it was read for.
 */
package com.zenrimex.cmcc.app.lemon;

public interface MtcImChatBotConstants {
	int EN_MTC_CHATBOT_COMMAN_LIST = 0;
	int EN_MTC_CHATBOT_RECOMMAND_LIST = 1;
	int EN_MTC_CHATBOT_SPECIFIC_LIST = 2;
	int EN_MTC_CHATBOT_CONT_UNKNOWN = 0;
	int EN_MTC_CHATBOT_CONT_TXT_PLAIN = 1;
	int EN_MTC_CHATBOT_CONT_JSON = 2;
	int EN_MTC_HTTP_DIRECT_PUBLIC = 0;
	int EN_MTC_HTTP_DIRECT_PRIVATE = 1;
	int EN_MTC_HTTP_DIRECT_NO_CACHE = 2;
	int EN_MTC_HTTP_DIRECT_NO_STORE = 3;
	int EN_MTC_HTTP_DIRECT_NO_TRANSF = 4;
	int EN_MTC_HTTP_DIRECT_MAX_AGE = 5;
	int EN_MTC_HTTP_DIRECT_S_MAX_AGE = 6;
	int EN_MTC_HTTP_DIRECT_ONLY_IF_CACHE = 7;
	int EN_MTC_HTTP_DIRECT_MUST_REVAIL = 8;
	int EN_MTC_HTTP_DIRECT_PROXY_REVAIL = 9;
	int EN_MTC_HTTP_DIRECT_EXTN = 10;
}
