package greenDao;

public class DaoSession {
    private DisplayContentDao mDisplayContentDao;
    public DisplayContentDao getDisplayContentDao() { return mDisplayContentDao; }
    private VoiceCallLogDao mVoiceCallLogDao;
    public VoiceCallLogDao getVoiceCallLogDao() { return mVoiceCallLogDao; }
}
