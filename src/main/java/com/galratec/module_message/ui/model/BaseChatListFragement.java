package com.galratec.module_message.ui.model;

import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.galratec.module_message.ui.constract.BaseChatContract;

/**
 * $desp: 聊天Fragment的基类,抽出可公用的部分
 *
 */

public abstract class BaseChatListFragement extends BaseFragment implements BaseChatContract.View {
}
