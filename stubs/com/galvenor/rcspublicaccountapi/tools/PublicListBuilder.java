// Stand-in for the RCS public-account SDK's list parser: one <publicaccounts> element of the
// service-account list file becomes a row of the PlatformServiceInfo table (address = pa_uuid,
// body = name, date = now).
package com.galvenor.rcspublicaccountapi.tools;

import com.ixvono.business.db.orm.annotation.Column;
import com.ixvono.business.model.BaseModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PublicListBuilder {

    public static class ServiceRow extends BaseModel {
        @Column(name = "address")
        private String address;
        @Column(name = "body")
        private String body;
        @Column(name = "date")
        private long date;

        @Override
        public String getAddress() { return address; }
        @Override
        public String getBody() { return body; }
        public long getDateValue() { return date; }
    }

    public BaseModel builderServices(Node item) {
        ServiceRow row = new ServiceRow();
        row.address = text(item, "pa_uuid");
        row.body = text(item, "name");
        row.date = System.currentTimeMillis();
        return row;
    }

    private static String text(Node item, String tag) {
        if (item instanceof Element) {
            NodeList nodes = ((Element) item).getElementsByTagName(tag);
            if (nodes.getLength() > 0) {
                return nodes.item(0).getTextContent();
            }
        }
        return null;
    }
}
