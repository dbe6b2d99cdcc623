package core;

public class MailCoreMgr {
}
