/*
 * Builds and holds one DAO for each of the 52 tables in one greenDAO database session. The
 * constructor takes each table's template config from the map, clones it, gives the clone an
 * identity scope of the requested type, builds the DAO from it with this session, and then
 * registers every DAO under the entity class it handles. After that the session only hands the
 * DAOs out through getters. The configs stay as fields because clear() needs them to empty every
 * identity scope at once. The DAOs and configs share this session's Database, and all must be
 * built before the session is used.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one database session (one per table of DaoMaster's schema).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, each a clone made in the constructor. It carries that table's identity
     * scope, which clear() empties.
     */
    private final DaoConfig blackListConvDaoConfig;
    private final DaoConfig blackListConversationDaoConfig;
    private final DaoConfig blackListMessageDaoConfig;
    private final DaoConfig bonusPointInfoDaoConfig;
    private final DaoConfig callGroupDaoConfig;
    private final DaoConfig callGroupMemberDaoConfig;
    private final DaoConfig callMarkDaoConfig;
    private final DaoConfig chatBotInfoDaoConfig;
    private final DaoConfig convDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig convFlagDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig displayContentDaoConfig;
    private final DaoConfig displayContentInfoDaoConfig;
    private final DaoConfig employeeDaoConfig;
    private final DaoConfig enrichCallNumberLibraryDaoConfig;
    private final DaoConfig enterpriseDaoConfig;
    private final DaoConfig enterpriseCacheModelDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig groupInviteDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig groupNotifyDaoConfig;
    private final DaoConfig loginDaoConfig;
    private final DaoConfig mailDaoConfig;
    private final DaoConfig mailAssistantDaoConfig;
    private final DaoConfig mailAssistantConversationDaoConfig;
    private final DaoConfig mailOADaoConfig;
    private final DaoConfig mailOAConversationDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig messageBackupDaoConfig;
    private final DaoConfig msgReceiptDaoConfig;
    private final DaoConfig multiCallLogDaoConfig;
    private final DaoConfig notifyDaoConfig;
    private final DaoConfig oAListDaoConfig;
    private final DaoConfig platformDaoConfig;
    private final DaoConfig platformDetailInfoDaoConfig;
    private final DaoConfig platformInfoDaoConfig;
    private final DaoConfig platformMenuDaoConfig;
    private final DaoConfig platformServiceInfoDaoConfig;
    private final DaoConfig pointTaskModelDaoConfig;
    private final DaoConfig prefixDaoConfig;
    private final DaoConfig publcformConversationDaoConfig;
    private final DaoConfig smsMmsReadStatusDaoConfig;
    private final DaoConfig subCardMessageDaoConfig;
    private final DaoConfig sysMsgDaoConfig;
    private final DaoConfig systemCallLogDaoConfig;
    private final DaoConfig tempMessageDaoConfig;
    private final DaoConfig threadsDaoConfig;
    private final DaoConfig vNetEmplpyeeDaoConfig;
    private final DaoConfig voiceCallLogDaoConfig;

    /**
     * One DAO per table, created once in the constructor. Each holds a reference to this session,
     * and the getters return these same instances for the session's whole life.
     */
    private final BlackListConvDao blackListConvDao;
    private final BlackListConversationDao blackListConversationDao;
    private final BlackListMessageDao blackListMessageDao;
    private final BonusPointInfoDao bonusPointInfoDao;
    private final CallGroupDao callGroupDao;
    private final CallGroupMemberDao callGroupMemberDao;
    private final CallMarkDao callMarkDao;
    private final ChatBotInfoDao chatBotInfoDao;
    private final ConvDao convDao;
    private final ConversationDao conversationDao;
    private final ConvFlagDao convFlagDao;
    private final DepartmentDao departmentDao;
    private final DisplayContentDao displayContentDao;
    private final DisplayContentInfoDao displayContentInfoDao;
    private final EmployeeDao employeeDao;
    private final EnrichCallNumberLibraryDao enrichCallNumberLibraryDao;
    private final EnterpriseDao enterpriseDao;
    private final EnterpriseCacheModelDao enterpriseCacheModelDao;
    private final FavoriteDao favoriteDao;
    private final GroupDao groupDao;
    private final GroupInfoDao groupInfoDao;
    private final GroupInviteDao groupInviteDao;
    private final GroupMemberDao groupMemberDao;
    private final GroupNotifyDao groupNotifyDao;
    private final LoginDao loginDao;
    private final MailDao mailDao;
    private final MailAssistantDao mailAssistantDao;
    private final MailAssistantConversationDao mailAssistantConversationDao;
    private final MailOADao mailOADao;
    private final MailOAConversationDao mailOAConversationDao;
    private final MessageDao messageDao;
    private final MessageBackupDao messageBackupDao;
    private final MsgReceiptDao msgReceiptDao;
    private final MultiCallLogDao multiCallLogDao;
    private final NotifyDao notifyDao;
    private final OAListDao oAListDao;
    private final PlatformDao platformDao;
    private final PlatformDetailInfoDao platformDetailInfoDao;
    private final PlatformInfoDao platformInfoDao;
    private final PlatformMenuDao platformMenuDao;
    private final PlatformServiceInfoDao platformServiceInfoDao;
    private final PointTaskModelDao pointTaskModelDao;
    private final PrefixDao prefixDao;
    private final PublcformConversationDao publcformConversationDao;
    private final SmsMmsReadStatusDao smsMmsReadStatusDao;
    private final SubCardMessageDao subCardMessageDao;
    private final SysMsgDao sysMsgDao;
    private final SystemCallLogDao systemCallLogDao;
    private final TempMessageDao tempMessageDao;
    private final ThreadsDao threadsDao;
    private final VNetEmplpyeeDao vNetEmplpyeeDao;
    private final VoiceCallLogDao voiceCallLogDao;

    /**
     * daoConfigMap must hold a config for each of the 52 DAO classes named below. A missing entry
     * makes get return null, the clone call then throws NullPointerException, and no session is
     * built. The same scope type is used for every DAO.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires this call first. It gives the session its Database before any DAO is built
        // with a reference to this session.
        super(db);

        // The config is cloned so that the identity scope set up next belongs to this session
        // only. The template in the map stays unchanged for other sessions built from the same
        // map.
        blackListConvDaoConfig = daoConfigMap.get(BlackListConvDao.class).clone();
        // With IdentityScopeType.Session, greenDAO caches loaded entities by key for the life of
        // the session; with None, nothing is cached. This must run before the DAO is built from
        // the config.
        blackListConvDaoConfig.initIdentityScope(type);
        // Each group keeps the same order: clone, set the scope, build the DAO with this session.
        // Building the DAO first would create it from a config whose scope is not yet set up.
        blackListConvDao = new BlackListConvDao(blackListConvDaoConfig, this);
        blackListConversationDaoConfig = daoConfigMap.get(BlackListConversationDao.class).clone();
        blackListConversationDaoConfig.initIdentityScope(type);
        blackListConversationDao = new BlackListConversationDao(blackListConversationDaoConfig, this);
        blackListMessageDaoConfig = daoConfigMap.get(BlackListMessageDao.class).clone();
        blackListMessageDaoConfig.initIdentityScope(type);
        blackListMessageDao = new BlackListMessageDao(blackListMessageDaoConfig, this);
        bonusPointInfoDaoConfig = daoConfigMap.get(BonusPointInfoDao.class).clone();
        bonusPointInfoDaoConfig.initIdentityScope(type);
        bonusPointInfoDao = new BonusPointInfoDao(bonusPointInfoDaoConfig, this);
        callGroupDaoConfig = daoConfigMap.get(CallGroupDao.class).clone();
        callGroupDaoConfig.initIdentityScope(type);
        callGroupDao = new CallGroupDao(callGroupDaoConfig, this);
        callGroupMemberDaoConfig = daoConfigMap.get(CallGroupMemberDao.class).clone();
        callGroupMemberDaoConfig.initIdentityScope(type);
        callGroupMemberDao = new CallGroupMemberDao(callGroupMemberDaoConfig, this);
        callMarkDaoConfig = daoConfigMap.get(CallMarkDao.class).clone();
        callMarkDaoConfig.initIdentityScope(type);
        callMarkDao = new CallMarkDao(callMarkDaoConfig, this);
        chatBotInfoDaoConfig = daoConfigMap.get(ChatBotInfoDao.class).clone();
        chatBotInfoDaoConfig.initIdentityScope(type);
        chatBotInfoDao = new ChatBotInfoDao(chatBotInfoDaoConfig, this);
        // Conv, Conversation and ConvFlag each get their own config and DAO. Conv and Conversation
        // share a column set, but each keeps its own scope, so neither caches rows of the other
        // table.
        convDaoConfig = daoConfigMap.get(ConvDao.class).clone();
        convDaoConfig.initIdentityScope(type);
        convDao = new ConvDao(convDaoConfig, this);
        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        convFlagDaoConfig = daoConfigMap.get(ConvFlagDao.class).clone();
        convFlagDaoConfig.initIdentityScope(type);
        convFlagDao = new ConvFlagDao(convFlagDaoConfig, this);
        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        // DisplayContentDao and DisplayContentInfoDao are two of the seven DAOs that are later
        // registered under a model class instead of ContentValues.
        displayContentDaoConfig = daoConfigMap.get(DisplayContentDao.class).clone();
        displayContentDaoConfig.initIdentityScope(type);
        displayContentDao = new DisplayContentDao(displayContentDaoConfig, this);
        displayContentInfoDaoConfig = daoConfigMap.get(DisplayContentInfoDao.class).clone();
        displayContentInfoDaoConfig.initIdentityScope(type);
        displayContentInfoDao = new DisplayContentInfoDao(displayContentInfoDaoConfig, this);
        employeeDaoConfig = daoConfigMap.get(EmployeeDao.class).clone();
        employeeDaoConfig.initIdentityScope(type);
        employeeDao = new EmployeeDao(employeeDaoConfig, this);
        enrichCallNumberLibraryDaoConfig = daoConfigMap.get(EnrichCallNumberLibraryDao.class).clone();
        enrichCallNumberLibraryDaoConfig.initIdentityScope(type);
        enrichCallNumberLibraryDao = new EnrichCallNumberLibraryDao(enrichCallNumberLibraryDaoConfig, this);
        enterpriseDaoConfig = daoConfigMap.get(EnterpriseDao.class).clone();
        enterpriseDaoConfig.initIdentityScope(type);
        enterpriseDao = new EnterpriseDao(enterpriseDaoConfig, this);
        enterpriseCacheModelDaoConfig = daoConfigMap.get(EnterpriseCacheModelDao.class).clone();
        enterpriseCacheModelDaoConfig.initIdentityScope(type);
        enterpriseCacheModelDao = new EnterpriseCacheModelDao(enterpriseCacheModelDaoConfig, this);
        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);
        groupDao = new GroupDao(groupDaoConfig, this);
        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        groupInviteDaoConfig = daoConfigMap.get(GroupInviteDao.class).clone();
        groupInviteDaoConfig.initIdentityScope(type);
        groupInviteDao = new GroupInviteDao(groupInviteDaoConfig, this);
        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        groupNotifyDaoConfig = daoConfigMap.get(GroupNotifyDao.class).clone();
        groupNotifyDaoConfig.initIdentityScope(type);
        groupNotifyDao = new GroupNotifyDao(groupNotifyDaoConfig, this);
        loginDaoConfig = daoConfigMap.get(LoginDao.class).clone();
        loginDaoConfig.initIdentityScope(type);
        loginDao = new LoginDao(loginDaoConfig, this);
        mailDaoConfig = daoConfigMap.get(MailDao.class).clone();
        mailDaoConfig.initIdentityScope(type);
        mailDao = new MailDao(mailDaoConfig, this);
        mailAssistantDaoConfig = daoConfigMap.get(MailAssistantDao.class).clone();
        mailAssistantDaoConfig.initIdentityScope(type);
        mailAssistantDao = new MailAssistantDao(mailAssistantDaoConfig, this);
        mailAssistantConversationDaoConfig = daoConfigMap.get(MailAssistantConversationDao.class).clone();
        mailAssistantConversationDaoConfig.initIdentityScope(type);
        mailAssistantConversationDao = new MailAssistantConversationDao(mailAssistantConversationDaoConfig, this);
        mailOADaoConfig = daoConfigMap.get(MailOADao.class).clone();
        mailOADaoConfig.initIdentityScope(type);
        mailOADao = new MailOADao(mailOADaoConfig, this);
        mailOAConversationDaoConfig = daoConfigMap.get(MailOAConversationDao.class).clone();
        mailOAConversationDaoConfig.initIdentityScope(type);
        mailOAConversationDao = new MailOAConversationDao(mailOAConversationDaoConfig, this);
        // messageDao is registered under a model class, while messageBackupDao, subCardMessageDao
        // and tempMessageDao are registered under ContentValues.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        messageDao = new MessageDao(messageDaoConfig, this);
        messageBackupDaoConfig = daoConfigMap.get(MessageBackupDao.class).clone();
        messageBackupDaoConfig.initIdentityScope(type);
        messageBackupDao = new MessageBackupDao(messageBackupDaoConfig, this);
        msgReceiptDaoConfig = daoConfigMap.get(MsgReceiptDao.class).clone();
        msgReceiptDaoConfig.initIdentityScope(type);
        msgReceiptDao = new MsgReceiptDao(msgReceiptDaoConfig, this);
        multiCallLogDaoConfig = daoConfigMap.get(MultiCallLogDao.class).clone();
        multiCallLogDaoConfig.initIdentityScope(type);
        multiCallLogDao = new MultiCallLogDao(multiCallLogDaoConfig, this);
        notifyDaoConfig = daoConfigMap.get(NotifyDao.class).clone();
        notifyDaoConfig.initIdentityScope(type);
        notifyDao = new NotifyDao(notifyDaoConfig, this);
        oAListDaoConfig = daoConfigMap.get(OAListDao.class).clone();
        oAListDaoConfig.initIdentityScope(type);
        oAListDao = new OAListDao(oAListDaoConfig, this);
        platformDaoConfig = daoConfigMap.get(PlatformDao.class).clone();
        platformDaoConfig.initIdentityScope(type);
        platformDao = new PlatformDao(platformDaoConfig, this);
        platformDetailInfoDaoConfig = daoConfigMap.get(PlatformDetailInfoDao.class).clone();
        platformDetailInfoDaoConfig.initIdentityScope(type);
        platformDetailInfoDao = new PlatformDetailInfoDao(platformDetailInfoDaoConfig, this);
        platformInfoDaoConfig = daoConfigMap.get(PlatformInfoDao.class).clone();
        platformInfoDaoConfig.initIdentityScope(type);
        platformInfoDao = new PlatformInfoDao(platformInfoDaoConfig, this);
        platformMenuDaoConfig = daoConfigMap.get(PlatformMenuDao.class).clone();
        platformMenuDaoConfig.initIdentityScope(type);
        platformMenuDao = new PlatformMenuDao(platformMenuDaoConfig, this);
        platformServiceInfoDaoConfig = daoConfigMap.get(PlatformServiceInfoDao.class).clone();
        platformServiceInfoDaoConfig.initIdentityScope(type);
        platformServiceInfoDao = new PlatformServiceInfoDao(platformServiceInfoDaoConfig, this);
        pointTaskModelDaoConfig = daoConfigMap.get(PointTaskModelDao.class).clone();
        pointTaskModelDaoConfig.initIdentityScope(type);
        pointTaskModelDao = new PointTaskModelDao(pointTaskModelDaoConfig, this);
        prefixDaoConfig = daoConfigMap.get(PrefixDao.class).clone();
        prefixDaoConfig.initIdentityScope(type);
        prefixDao = new PrefixDao(prefixDaoConfig, this);
        publcformConversationDaoConfig = daoConfigMap.get(PublcformConversationDao.class).clone();
        publcformConversationDaoConfig.initIdentityScope(type);
        publcformConversationDao = new PublcformConversationDao(publcformConversationDaoConfig, this);
        smsMmsReadStatusDaoConfig = daoConfigMap.get(SmsMmsReadStatusDao.class).clone();
        smsMmsReadStatusDaoConfig.initIdentityScope(type);
        smsMmsReadStatusDao = new SmsMmsReadStatusDao(smsMmsReadStatusDaoConfig, this);
        subCardMessageDaoConfig = daoConfigMap.get(SubCardMessageDao.class).clone();
        subCardMessageDaoConfig.initIdentityScope(type);
        subCardMessageDao = new SubCardMessageDao(subCardMessageDaoConfig, this);
        sysMsgDaoConfig = daoConfigMap.get(SysMsgDao.class).clone();
        sysMsgDaoConfig.initIdentityScope(type);
        sysMsgDao = new SysMsgDao(sysMsgDaoConfig, this);
        systemCallLogDaoConfig = daoConfigMap.get(SystemCallLogDao.class).clone();
        systemCallLogDaoConfig.initIdentityScope(type);
        systemCallLogDao = new SystemCallLogDao(systemCallLogDaoConfig, this);
        tempMessageDaoConfig = daoConfigMap.get(TempMessageDao.class).clone();
        tempMessageDaoConfig.initIdentityScope(type);
        tempMessageDao = new TempMessageDao(tempMessageDaoConfig, this);
        threadsDaoConfig = daoConfigMap.get(ThreadsDao.class).clone();
        threadsDaoConfig.initIdentityScope(type);
        threadsDao = new ThreadsDao(threadsDaoConfig, this);
        vNetEmplpyeeDaoConfig = daoConfigMap.get(VNetEmplpyeeDao.class).clone();
        vNetEmplpyeeDaoConfig.initIdentityScope(type);
        vNetEmplpyeeDao = new VNetEmplpyeeDao(vNetEmplpyeeDaoConfig, this);
        // After this last group every final field has been assigned once, which the compiler
        // requires before the constructor returns.
        voiceCallLogDaoConfig = daoConfigMap.get(VoiceCallLogDao.class).clone();
        voiceCallLogDaoConfig.initIdentityScope(type);
        voiceCallLogDao = new VoiceCallLogDao(voiceCallLogDaoConfig, this);

        // registerDao records which DAO handles an entity class. The generic session methods, such
        // as insert(entity) or load(class, key), use that record to find a DAO. Forty-five DAOs
        // here are registered under ContentValues, so that class alone does not pick out one
        // table; code that works with ContentValues rows reaches its table through the matching
        // getter.
        registerDao(ContentValues.class, blackListConvDao);
        registerDao(ContentValues.class, blackListConversationDao);
        registerDao(ContentValues.class, blackListMessageDao);
        registerDao(ContentValues.class, bonusPointInfoDao);
        registerDao(ContentValues.class, callGroupDao);
        registerDao(ContentValues.class, callGroupMemberDao);
        registerDao(ContentValues.class, callMarkDao);
        registerDao(ContentValues.class, chatBotInfoDao);
        registerDao(ContentValues.class, convDao);
        registerDao(ContentValues.class, conversationDao);
        registerDao(ContentValues.class, convFlagDao);
        registerDao(ContentValues.class, departmentDao);
        // DisplayContent and DisplayContentInfo have model classes of their own, so session calls
        // given those objects are sent to these two DAOs.
        registerDao(com.ixvono.business.model.DisplayContent.class, displayContentDao);
        registerDao(com.ixvono.business.model.DisplayContentInfo.class, displayContentInfoDao);
        registerDao(ContentValues.class, employeeDao);
        registerDao(ContentValues.class, enrichCallNumberLibraryDao);
        registerDao(ContentValues.class, enterpriseDao);
        registerDao(ContentValues.class, enterpriseCacheModelDao);
        // Favorite and Group objects are likewise sent to favoriteDao and groupDao, while
        // groupInfoDao, groupInviteDao, groupMemberDao and groupNotifyDao stay under
        // ContentValues.
        registerDao(com.ixvono.business.model.Favorite.class, favoriteDao);
        registerDao(com.ixvono.business.model.Group.class, groupDao);
        registerDao(ContentValues.class, groupInfoDao);
        registerDao(ContentValues.class, groupInviteDao);
        registerDao(ContentValues.class, groupMemberDao);
        registerDao(ContentValues.class, groupNotifyDao);
        registerDao(ContentValues.class, loginDao);
        registerDao(ContentValues.class, mailDao);
        registerDao(ContentValues.class, mailAssistantDao);
        registerDao(ContentValues.class, mailAssistantConversationDao);
        registerDao(ContentValues.class, mailOADao);
        registerDao(ContentValues.class, mailOAConversationDao);
        // Message objects are sent to messageDao. Other message-like tables, such as
        // messageBackupDao and tempMessageDao, are reached only through their getters.
        registerDao(com.ixvono.business.model.Message.class, messageDao);
        registerDao(ContentValues.class, messageBackupDao);
        registerDao(ContentValues.class, msgReceiptDao);
        registerDao(ContentValues.class, multiCallLogDao);
        registerDao(ContentValues.class, notifyDao);
        registerDao(ContentValues.class, oAListDao);
        registerDao(ContentValues.class, platformDao);
        registerDao(ContentValues.class, platformDetailInfoDao);
        registerDao(ContentValues.class, platformInfoDao);
        registerDao(ContentValues.class, platformMenuDao);
        registerDao(ContentValues.class, platformServiceInfoDao);
        registerDao(ContentValues.class, pointTaskModelDao);
        registerDao(ContentValues.class, prefixDao);
        registerDao(ContentValues.class, publcformConversationDao);
        registerDao(ContentValues.class, smsMmsReadStatusDao);
        registerDao(ContentValues.class, subCardMessageDao);
        registerDao(ContentValues.class, sysMsgDao);
        registerDao(ContentValues.class, systemCallLogDao);
        registerDao(ContentValues.class, tempMessageDao);
        // Threads, and two lines down VoiceCallLog, are the last model-class registrations. Among
        // the call-log DAOs, multiCallLogDao and systemCallLogDao use ContentValues.
        registerDao(com.ixvono.business.model.Threads.class, threadsDao);
        registerDao(ContentValues.class, vNetEmplpyeeDao);
        registerDao(com.ixvono.business.model.VoiceCallLog.class, voiceCallLogDao);
    }

    /**
     * Empties every DAO's identity scope, so cached entities are dropped and the next load of a
     * key reads the row from the database again. Rows in the database are not changed. When the
     * scope type was None, nothing was cached and there is nothing to drop.
     */
    public void clear() {
        // Each of the 52 configs cloned in the constructor appears once in this list. A DAO added
        // to the session needs a line here too, or its cached entities outlive clear().
        blackListConvDaoConfig.clearIdentityScope();
        blackListConversationDaoConfig.clearIdentityScope();
        blackListMessageDaoConfig.clearIdentityScope();
        bonusPointInfoDaoConfig.clearIdentityScope();
        callGroupDaoConfig.clearIdentityScope();
        callGroupMemberDaoConfig.clearIdentityScope();
        callMarkDaoConfig.clearIdentityScope();
        chatBotInfoDaoConfig.clearIdentityScope();
        convDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        convFlagDaoConfig.clearIdentityScope();
        departmentDaoConfig.clearIdentityScope();
        displayContentDaoConfig.clearIdentityScope();
        displayContentInfoDaoConfig.clearIdentityScope();
        employeeDaoConfig.clearIdentityScope();
        enrichCallNumberLibraryDaoConfig.clearIdentityScope();
        enterpriseDaoConfig.clearIdentityScope();
        enterpriseCacheModelDaoConfig.clearIdentityScope();
        favoriteDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
        groupInfoDaoConfig.clearIdentityScope();
        groupInviteDaoConfig.clearIdentityScope();
        groupMemberDaoConfig.clearIdentityScope();
        groupNotifyDaoConfig.clearIdentityScope();
        loginDaoConfig.clearIdentityScope();
        mailDaoConfig.clearIdentityScope();
        mailAssistantDaoConfig.clearIdentityScope();
        mailAssistantConversationDaoConfig.clearIdentityScope();
        mailOADaoConfig.clearIdentityScope();
        mailOAConversationDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        messageBackupDaoConfig.clearIdentityScope();
        msgReceiptDaoConfig.clearIdentityScope();
        multiCallLogDaoConfig.clearIdentityScope();
        notifyDaoConfig.clearIdentityScope();
        oAListDaoConfig.clearIdentityScope();
        platformDaoConfig.clearIdentityScope();
        platformDetailInfoDaoConfig.clearIdentityScope();
        platformInfoDaoConfig.clearIdentityScope();
        platformMenuDaoConfig.clearIdentityScope();
        platformServiceInfoDaoConfig.clearIdentityScope();
        pointTaskModelDaoConfig.clearIdentityScope();
        prefixDaoConfig.clearIdentityScope();
        publcformConversationDaoConfig.clearIdentityScope();
        smsMmsReadStatusDaoConfig.clearIdentityScope();
        subCardMessageDaoConfig.clearIdentityScope();
        sysMsgDaoConfig.clearIdentityScope();
        systemCallLogDaoConfig.clearIdentityScope();
        tempMessageDaoConfig.clearIdentityScope();
        threadsDaoConfig.clearIdentityScope();
        vNetEmplpyeeDaoConfig.clearIdentityScope();
        // This is the last config. Entity objects that callers already hold remain valid Java
        // objects after clear(), but the session no longer returns those same instances on the
        // next load.
        voiceCallLogDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor. The field is final and assigned from a
     * constructor call, so the result is never null and never changes for this session.
     */
    public BlackListConvDao getBlackListConvDao() {
        return blackListConvDao;
    }

    public BlackListConversationDao getBlackListConversationDao() {
        return blackListConversationDao;
    }

    public BlackListMessageDao getBlackListMessageDao() {
        return blackListMessageDao;
    }

    public BonusPointInfoDao getBonusPointInfoDao() {
        return bonusPointInfoDao;
    }

    public CallGroupDao getCallGroupDao() {
        return callGroupDao;
    }

    public CallGroupMemberDao getCallGroupMemberDao() {
        return callGroupMemberDao;
    }

    public CallMarkDao getCallMarkDao() {
        return callMarkDao;
    }

    public ChatBotInfoDao getChatBotInfoDao() {
        return chatBotInfoDao;
    }

    /**
     * Conv and Conversation have identical columns but are separate tables with separate DAOs, so
     * the getter chosen decides which table is read or written.
     */
    public ConvDao getConvDao() {
        return convDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    /**
     * Returns the DAO whose table has a UNIQUE address column, so at most one non-null row exists
     * per address.
     */
    public ConvFlagDao getConvFlagDao() {
        return convFlagDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    /**
     * Returns the DAO registered under the DisplayContent model class rather than ContentValues;
     * the same holds for the next getter.
     */
    public DisplayContentDao getDisplayContentDao() {
        return displayContentDao;
    }

    public DisplayContentInfoDao getDisplayContentInfoDao() {
        return displayContentInfoDao;
    }

    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

    public EnrichCallNumberLibraryDao getEnrichCallNumberLibraryDao() {
        return enrichCallNumberLibraryDao;
    }

    public EnterpriseDao getEnterpriseDao() {
        return enterpriseDao;
    }

    public EnterpriseCacheModelDao getEnterpriseCacheModelDao() {
        return enterpriseCacheModelDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupInviteDao getGroupInviteDao() {
        return groupInviteDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public GroupNotifyDao getGroupNotifyDao() {
        return groupNotifyDao;
    }

    public LoginDao getLoginDao() {
        return loginDao;
    }

    public MailDao getMailDao() {
        return mailDao;
    }

    public MailAssistantDao getMailAssistantDao() {
        return mailAssistantDao;
    }

    public MailAssistantConversationDao getMailAssistantConversationDao() {
        return mailAssistantConversationDao;
    }

    public MailOADao getMailOADao() {
        return mailOADao;
    }

    public MailOAConversationDao getMailOAConversationDao() {
        return mailOAConversationDao;
    }

    /**
     * Returns the one DAO registered under the Message model class. The session's generic methods
     * given a Message object use this DAO as well.
     */
    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MessageBackupDao getMessageBackupDao() {
        return messageBackupDao;
    }

    public MsgReceiptDao getMsgReceiptDao() {
        return msgReceiptDao;
    }

    public MultiCallLogDao getMultiCallLogDao() {
        return multiCallLogDao;
    }

    public NotifyDao getNotifyDao() {
        return notifyDao;
    }

    public OAListDao getOAListDao() {
        return oAListDao;
    }

    public PlatformDao getPlatformDao() {
        return platformDao;
    }

    public PlatformDetailInfoDao getPlatformDetailInfoDao() {
        return platformDetailInfoDao;
    }

    public PlatformInfoDao getPlatformInfoDao() {
        return platformInfoDao;
    }

    public PlatformMenuDao getPlatformMenuDao() {
        return platformMenuDao;
    }

    public PlatformServiceInfoDao getPlatformServiceInfoDao() {
        return platformServiceInfoDao;
    }

    public PointTaskModelDao getPointTaskModelDao() {
        return pointTaskModelDao;
    }

    public PrefixDao getPrefixDao() {
        return prefixDao;
    }

    public PublcformConversationDao getPublcformConversationDao() {
        return publcformConversationDao;
    }

    public SmsMmsReadStatusDao getSmsMmsReadStatusDao() {
        return smsMmsReadStatusDao;
    }

    public SubCardMessageDao getSubCardMessageDao() {
        return subCardMessageDao;
    }

    public SysMsgDao getSysMsgDao() {
        return sysMsgDao;
    }

    public SystemCallLogDao getSystemCallLogDao() {
        return systemCallLogDao;
    }

    public TempMessageDao getTempMessageDao() {
        return tempMessageDao;
    }

    /**
     * Returns the DAO registered under the Threads model class.
     */
    public ThreadsDao getThreadsDao() {
        return threadsDao;
    }

    public VNetEmplpyeeDao getVNetEmplpyeeDao() {
        return vNetEmplpyeeDao;
    }

    /**
     * Returns the last DAO, registered under the VoiceCallLog model class. Like the others, it
     * shares this session's Database and identity-scope type.
     */
    public VoiceCallLogDao getVoiceCallLogDao() {
        return voiceCallLogDao;
    }
}
