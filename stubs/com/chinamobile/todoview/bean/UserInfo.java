// Stand-in for the to-do view SDK's (com.chinamobile.todoview) contact entry: one member of the enterprise address
// book as the contact pickers list it.
package com.chinamobile.todoview.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String phone;
    private String email;
    private String photo;
    private String initial;
    private String position;
    private String vitual_userId;
    private String meetNum;
    private int numType;
    private boolean exist;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getInitial() { return initial; }
    public void setInitial(String initial) { this.initial = initial; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getVitual_userId() { return vitual_userId; }
    public void setVitual_userId(String vitual_userId) { this.vitual_userId = vitual_userId; }
    public String getMeetNum() { return meetNum; }
    public void setMeetNum(String meetNum) { this.meetNum = meetNum; }
    public int getNumType() { return numType; }
    public void setNumType(int numType) { this.numType = numType; }
    public boolean isExist() { return exist; }
    public void setExist(boolean exist) { this.exist = exist; }
}
