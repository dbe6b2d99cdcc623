/*
 * Shows a saved voice message from a favorite and plays it when its bubble is tapped. initData
 * reads the arguments bundle (sender, date, duration text, file path, text size and the Favorite).
 * It fills the header and duration and, where the device supports it, creates a proximity wake
 * lock. Two bubbles have click handlers that toggle play and stop by comparing isPlayingAudio with
 * the favorite's id. playAudio keeps the screen on, takes the wake lock, sets audio routing
 * through setAudioManager and starts the shared audio player. stopAudio, the completion listeners
 * and onDestroy undo this, and restoreAudioManager puts back the call mode and volume that were
 * saved on the earpiece path.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.utils.TimeUtil;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.interfaces.AudioListener;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.ui.activity.FavoriteActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.model.Favorite;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FavoriteAudioFragment extends BaseFragment {
    private static final String TAG = "FavoriteAudioFragment";
    /**
     * Message text; in bindBubble its length, times textSize, decides between the common
     * background and a text background.
     */
    String body;
    int bubbleType;
    /**
     * Defaults to false and is not assigned in this class; it picks between the receive views
     * (true) and the send views (false).
     */
    boolean isLeft;
    int textSize;
    private Favorite msg;
    /**
     * Id of the favorite that is playing, or -1 when nothing plays; both click handlers compare
     * against it to choose between stopping and starting.
     */
    int isPlayingAudio = -1;
    private ImageView mIvAudio;
    private RelativeLayout mLlContent;
    private TextView mTvFrom;
    private TextView mTvDate;
    private String path;
    private String size;
    private TextView mTvTime;

    private AnimationDrawable animationDrawableRecv = null;
    private AnimationDrawable animationDrawable = null;
    private RelativeLayout mLlContent1;
    private ImageView mIvAudio1;
    private TextView mTvTime1;
    private LinearLayout mLlSend;
    private LinearLayout mLlReceive;
    /**
     * Icon of the receive bubble whose animation is running; the next play resets it to its still
     * frame.
     */
    private ImageView mPlayingRecAudio = null;
    /**
     * Icon of the send bubble whose animation is running; the next play resets it to its still
     * frame.
     */
    public ImageView mPlayingSendAudio = null;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Audio mode saved before switching to the earpiece, or -1 when nothing is saved;
     * restoreAudioManager acts only when it is not -1.
     */
    private int mSavedMode = -1;
    /**
     * Voice-call stream volume saved together with mSavedMode and written back with it.
     */
    private int mSavedVoiceVolume = -1;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvFrom = (TextView) rootView.findViewById(R.id.tv_from);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mTvTime = (TextView) rootView.findViewById(R.id.textview_audio_time);
        mLlContent = (RelativeLayout) rootView.findViewById(R.id.linearlayout_msg_content);
        mIvAudio = (ImageView) rootView.findViewById(R.id.imageview_msg_audio);
        mTvTime1 = (TextView) rootView.findViewById(R.id.textview_audio_time1);
        mLlContent1 = (RelativeLayout) rootView.findViewById(R.id.linearlayout_msg_content1);
        mIvAudio1 = (ImageView) rootView.findViewById(R.id.imageview_msg_audio1);
        mLlSend = (LinearLayout) rootView.findViewById(R.id.ll_send);
        mLlReceive = (LinearLayout) rootView.findViewById(R.id.ll_receive);
        mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                audioSendContentClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mLlContent1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                audioRecvContentClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Everything below, including msg, which both click handlers read, is set only when
        // arguments are present.
        if (bundle != null) {
            String person = bundle.getString("person");
            long date = bundle.getLong("date");
            body = bundle.getString("body");
            size = bundle.getString("ext_size_descript");
            path = bundle.getString("ext_file_path");
            bubbleType = bundle.getInt("status");
            textSize = bundle.getInt("text_size");
            msg = (Favorite) bundle.getSerializable("favorite");
            mTvFrom.setText(getString(R.string.collect_from, person));
            mTvDate.setText(TimeUtil.getDate(date));

            // The receive layout is hidden and the send layout is shown, whatever bubbleType
            // holds.
            mLlReceive.setVisibility(View.GONE);
            mLlSend.setVisibility(View.VISIBLE);
            bindAudioTime();
            bindBubble(msg.getType());
            mPowerManager = (PowerManager) this.getActivity().getSystemService(Context.POWER_SERVICE);
            // isWakeLockLevelSupported exists from API 21. On older devices, or where proximity
            // locks are unsupported, mWakeLock stays null, and each use checks for that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mPowerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                    // A proximity screen-off lock turns the screen off while the phone is held to
                    // the ear during playback.
                    mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "CALL_ACTIVITY#" + this.getClass().getName());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_audio;
    }

    private void bindBubble(int audioType) {
        int resID = com.cmic.module_base.R.drawable.msgbg_receive_common;
        int length = 0;
        int widthModel = 14;
        try {
            widthModel = textSize;
        } catch (NumberFormatException e) {
            LogF.e(TAG, e.getMessage());
        }
        if (!TextUtils.isEmpty(body)) {
            length = body.length();
        }
        // With textSize 14, a body of 1025 characters gives 14350, which is above 14336, so the
        // common background is used.
        if (widthModel * length > 1024 * 14) {
            if (isLeft) {
                resID = com.cmic.module_base.R.drawable.msgbg_receive_common;
            } else {
                resID = com.cmic.module_base.R.drawable.msgbg_send_common;
            }
        } else {
            switch (1) {
                case 1:
                    if (isLeft) {
                        resID = com.cmic.module_base.R.drawable.msgbg_receive_text_noup_nodown;
                    } else {
                        resID = com.cmic.module_base.R.drawable.msgbg_receive_text_noup_down_blue;
                    }
                    break;
                case 2:
                    if (isLeft) {
                        resID = com.cmic.module_base.R.drawable.msgbg_receive_text_noup_down;
                    } else {
                        resID = com.cmic.module_base.R.drawable.msgbg_send_text_noup_down;
                    }
                    break;
                case 3:
                    if (isLeft) {
                        resID = com.cmic.module_base.R.drawable.msgbg_receive_text_up_nodown;
                    } else {
                        resID = com.cmic.module_base.R.drawable.msgbg_send_text_up_nodown;
                    }
                    break;
                case 4:
                    if (isLeft) {
                        resID = com.cmic.module_base.R.drawable.msgbg_receive_text_up_down;
                    } else {
                        resID = com.cmic.module_base.R.drawable.msgbg_send_text_up_down;
                    }
                    break;
                default:
                    break;
            }
        }
        // Only the receive bubble gets the chosen background; the send bubble keeps the one from
        // its layout.
        if (isLeft) {
            mLlContent1.setBackgroundResource(resID);
        }
    }

    private void bindAudioTime() {
        String seconds = size;
        int realSecond = 0;
        // When no duration text was passed, the duration is read from the file in milliseconds and
        // divided by 1000, with 61 clamped to 60. For example, 61500 ms gives 61 and then 60.
        if (StringUtil.isEmpty(seconds)) {
            int second = (int) FileUtil.getDuring(path) / 1000;
            if (second == 61) {
                second = 60;
            }
            seconds = second + "";
            realSecond = second;
        }
        // realSecond is still 0 when duration text was given or the file yielded 0, so the text is
        // parsed, again mapping 61 to 60. Text that is not a number is logged and leaves 0.
        if (realSecond <= 0) {
            try {
                int integer = Integer.parseInt(seconds);
                if (integer == 61) {
                    realSecond = 60;
                } else {
                    realSecond = integer;
                }
            } catch (Exception e) {
                LogF.e(TAG, Log.getStackTraceString(e));
            }
        }
        if (isLeft) {
            mTvTime1.setText(realSecond + "”");
        } else {
            mTvTime.setText(realSecond + "”");
        }
    }




    private void audioRecvContentClick() {
        String pathRecv = msg.getExtFilePath();
        int recvId = (int) msg.getId();

        // The current receive animation is set before the branch; while it is null this clears the
        // icon until a branch sets an image.
        mIvAudio1.setImageDrawable(animationDrawableRecv);
        // A second tap on the playing message stops it: the icon returns to its still frame, the
        // player stops, the playing state resets, and the keep-screen flag and wake lock are
        // released.
        if (isPlayingAudio == recvId) {
            if (animationDrawableRecv != null) {
                animationDrawableRecv.stop();
            }
            mIvAudio1.setImageResource(com.cmic.module_base.R.drawable.message_voice_playing_f6);

            stopAudio();
            isPlayingAudio = -1;
            mPlayingRecAudio = null;
            // The keep-screen flag and wake lock are handled only when the host is
            // FavoriteActivity.
            if (getActivity() != null &&getActivity() instanceof FavoriteActivity) {
                FavoriteActivity activity = (FavoriteActivity) getActivity();
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if(mWakeLock != null&& mWakeLock.isHeld()){
                    mWakeLock.release(); // 释放
                }
            }
        } else {
            // Before a new play, the animation and any bubble icon left playing are reset to their
            // still frames.
            if (animationDrawableRecv != null) {
                animationDrawableRecv.stop();
            }
            if (mPlayingRecAudio != null) {
                mPlayingRecAudio.setImageResource(com.cmic.module_base.R.drawable.message_voice_playing_f6);
            }
            if (mPlayingSendAudio != null) {
                mPlayingSendAudio.setImageResource(com.cmic.module_base.R.drawable.message_voice_playing_send_f6);
            }

            // A fresh animation is loaded for each play so that it starts from its first frame.
            animationDrawableRecv = (AnimationDrawable) mContext.getResources().getDrawable(com.cmic.module_base.R.drawable.audio_animation);
            mIvAudio1.setImageDrawable(animationDrawableRecv);
            animationDrawableRecv.start();
            isPlayingAudio = recvId;
            mPlayingRecAudio = mIvAudio1;
            // On completion the audio routing is restored first. The keep-screen flag, wake lock,
            // animation and playing id are then cleared only while the host is still
            // FavoriteActivity.
            playAudio(pathRecv, new AudioListener() {
                @Override
                public void AudioComplete() {
                    restoreAudioManager();
                    if (getActivity() instanceof FavoriteActivity) {
                        FavoriteActivity activity = (FavoriteActivity) getActivity();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if(mWakeLock != null&& mWakeLock.isHeld()){
                            mWakeLock.release(); // 释放
                        }
                        if (animationDrawableRecv != null) {
                            animationDrawableRecv.stop();
                        }
                        isPlayingAudio = -1;
                        mPlayingSendAudio = null;
                    }
                }
            });
        }
    }






    private void audioSendContentClick() {
        String pathSend = msg.getExtFilePath();
        int sendId = (int) msg.getId();
        // The same toggle as the receive handler, for the send bubble with the send animation and
        // still frame.
        if (isPlayingAudio == sendId) {
            if (animationDrawable != null) {
                android.util.Log.d(TAG, "audioSendContentClick: animationDrawable.stop()");
                animationDrawable.stop();
            }
            mIvAudio.setImageResource(com.cmic.module_base.R.drawable.message_voice_playing_send_f6);
            stopAudio();
            isPlayingAudio = -1;
            mPlayingSendAudio = null;

            if (getActivity() != null && getActivity() instanceof FavoriteActivity) {
                FavoriteActivity activity = (FavoriteActivity) getActivity();
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if(mWakeLock != null&& mWakeLock.isHeld()){
                    mWakeLock.release(); // 释放
                }
            }
        } else {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            if (mPlayingRecAudio != null) {
                mPlayingRecAudio.setImageResource(com.cmic.module_base.R.drawable.message_voice_playing_f6);
            }
            if (mPlayingSendAudio != null) {
                mPlayingSendAudio.setImageResource(com.cmic.module_base.R.drawable.message_voice_playing_send_f6);
            }
            // Stored in the field so that a later tap, the completion listener and onDestroy can
            // stop this same animation.
            animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(com.cmic.module_base.R.drawable.audio_send_animation);
            mIvAudio.setImageDrawable(animationDrawable);
            animationDrawable.start();
            // Recorded so that a play from the other bubble can reset this icon.
            mPlayingSendAudio = mIvAudio;
            isPlayingAudio = sendId;
            playAudio(pathSend, new AudioListener() {
                @Override
                public void AudioComplete() {
                    // Restores routing before the window and wake lock are touched, so the audio
                    // settings come back even when the host is not FavoriteActivity.
                    restoreAudioManager();
                    if (getActivity() instanceof FavoriteActivity) {
                        FavoriteActivity activity = (FavoriteActivity) getActivity();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if(mWakeLock != null&& mWakeLock.isHeld()){
                            mWakeLock.release(); // 释放
                        }
                        animationDrawable.stop();
                        isPlayingAudio = -1;
                        mPlayingSendAudio = null;
                    }
                }
            });
        }
    }

    /**
     * Used for a second tap on the playing message and in onDestroy; it also puts back any audio
     * mode saved by setAudioManager.
     */
    public void stopAudio() {

        MessageProxy.g.getServiceInterface().RcsAudioPlayerStop(mContext);
        restoreAudioManager();
    }

    /**
     * Setting mSavedMode back to -1 makes later calls do nothing, for example a completion after a
     * stop or the stop in onDestroy. On the speaker path nothing is saved, so this returns at
     * once.
     */
    private void restoreAudioManager() {
        if (mSavedMode == -1) {
            return;
        }
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mSavedVoiceVolume, 0);
        audioManager.setMode(mSavedMode);
        mSavedMode = -1;
    }

    /**
     * The screen is kept on and routing is set before the player starts, so output begins on the
     * chosen device. Any exception in these steps is logged and nothing is played.
     */
    public void playAudio(String path, AudioListener audioListener) {
        try {
            if (getActivity() != null && getActivity() instanceof FavoriteActivity) {
                FavoriteActivity activity = (FavoriteActivity) getActivity();
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if(mWakeLock != null&& !mWakeLock.isHeld()){
                    mWakeLock.acquire();
                }
            }
            setAudioManager();
            MessageProxy.g.getServiceInterface().RcsAudioPlayerPlay(mContext, path, audioListener);
        } catch (Exception e) {
            LogF.e(TAG, e.getMessage());
        }
    }
    private void setAudioManager() {
        try {
            // The isSpeaker flag defaults to true when the preference has never been written,
            // which selects the speaker path.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("rcs_sp", Context.MODE_MULTI_PROCESS);
            boolean isSpeaker = sharedPreferences.getBoolean("isSpeaker", true);
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE);
            // Despite its name, this holds whether the speakerphone is on.
            boolean mHeadsetPlugged = audioManager.isSpeakerphoneOn();
            if (isSpeaker) {
                // Speaker path: the speakerphone is turned on in normal mode only when it is off,
                // and no previous state is saved.
                if (!mHeadsetPlugged) {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }

            } else {
                // Saved only when nothing is saved yet, so a second play does not overwrite the
                // original values with ones this method already changed.
                if (mSavedMode == -1) {
                    mSavedMode = audioManager.getMode();
                    mSavedVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                }
                if (mHeadsetPlugged) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }

                // Above API 19 the mode becomes in-communication at full voice-call volume, and
                // AudioSystem.setForceUse is called by reflection with FOR_COMMUNICATION and
                // FORCE_NONE. Any exception ends the method silently and leaves the settings
                // already applied.
                if (Build.VERSION.SDK_INT > 19) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                    Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
                    Method setForceUse = audioSystemClass.getDeclaredMethod("setForceUse", Integer.TYPE, Integer.TYPE);
                    Field forCommunicationField = audioSystemClass.getField("FOR_COMMUNICATION");
                    int FOR_COMMUNICATION = forCommunicationField.getInt(audioSystemClass);
                    Field forceNoneField = audioSystemClass.getField("FORCE_NONE");
                    int FORCE_NONE = forceNoneField.getInt(audioSystemClass);
                    setForceUse.invoke(audioSystemClass, FOR_COMMUNICATION, FORCE_NONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both animations are stopped and dropped so that neither keeps running after the view is
        // gone.
        if (animationDrawable != null) {
            android.util.Log.d(TAG, "audioSendContentClick: animationDrawable.stop()");
            animationDrawable.stop();
            animationDrawable = null;
        }

        if (animationDrawableRecv != null) {
            android.util.Log.d(TAG, "audioSendContentClick: animationDrawable.stop()");
            animationDrawableRecv.stop();
            animationDrawableRecv = null;
        }
        // Runs even when nothing plays; restoreAudioManager then returns early because mSavedMode
        // is -1.
        stopAudio();

        // The lock is released here because a play interrupted by leaving the screen gets no stop
        // tap.
        if(mWakeLock != null&& mWakeLock.isHeld()){
            mWakeLock.release();
            mWakeLock = null;
        }

    }
}
