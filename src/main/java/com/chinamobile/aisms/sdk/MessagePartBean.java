/*
 * Serializable holder for one message part's id, name and type.
 */
package com.chinamobile.aisms.sdk;

import java.io.Serializable;

@Keep2
 public class MessagePartBean implements Serializable {
        public  String PartId;
        public  String PartName;
        public  String partType;
    }
