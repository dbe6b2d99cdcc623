/*
 * Parses a chatbot's JSON document into ChatbotDetailInfo, converts that into ChatBotInfo, and
 * checks which fields carry over.
 */
package com.galratec.module_message;

import static org.junit.Assert.assertEquals;

import com.cmcc.cmrcs.android.ui.bean.ChatbotDetailInfo;
import com.galratec.module_message.utils.ChatbotGsonUtil;
import com.ixvono.business.model.ChatBotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatbotGsonUtilTest {

    /**
     * In this document the name comes from orgname's displayname, the description from
     * orgdescription and the icon from the media entry labelled Icon. The version string "3" must
     * come out as the int 3. The ServiceID and SMS addresses are present but not checked.
     */
    private static final String INFO = "{\"botinfo\":{\"provider\":\"Example Provider\",\"version\":\"3\",\"email\":\"bot@example.com\","
            + "\"pcc\":{\"pcctype\":\"Org\",\"orgdetails\":{\"orgname\":[{\"displayname\":\"Weather\"}],"
            + "\"orgdescription\":\"Forecasts\",\"commaddr\":{\"urientry\":[{\"addruri\":\"sip:weather@botplatform.example\",\"label\":\"ServiceID\"},"
            + "{\"addruri\":\"sms:10658000\",\"label\":\"SMS\"}]},"
            + "\"medialist\":{\"mediaentry\":[{\"label\":\"Icon\",\"media\":{\"mediaurl\":\"http://127.0.0.1/icon.png\"}}]}}}}}";

    /** A chatbot's directory document becomes the app's chatbot record (name, description, icon, provider, version). */
    @Test
    public void chatbotInfoDocumentBecomesChatbotRecord() {
        ChatbotDetailInfo detail = ChatbotGsonUtil.getInstance().parseChatbotDetailInfo(INFO);
        // The conversion takes the parsed detail object, not the raw string, so the test covers
        // both steps in order.
        ChatBotInfo info = ChatbotGsonUtil.getInstance().transformDetailInfoToChatBotInfo(detail);
        assertEquals("Weather", info.getPerson());
        assertEquals("Forecasts", info.getDescription());
        assertEquals("http://127.0.0.1/icon.png", info.getIcon());
        assertEquals("Example Provider", info.getProvider());
        assertEquals(3, info.getVersion());
    }
}
