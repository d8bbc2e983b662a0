/*
 * Builds and shows the app's modal dialogs on Android: bottom action sheets, a confirm box, a
 * question-and-answer match dialog, a profile-edit input sheet and a three-column option picker.
 * Every show method follows the same steps: it creates a Dialog with the BottomDialog_vest style,
 * inflates a layout, stretches the content to the screen width, wires the click handlers and calls
 * show(). All of them write into the single dialog field, so dismissDialog() and getDialog() act
 * only on the dialog shown most recently. Text results go back to the caller through
 * UpdateListener, and the click actions passed in are attached directly to views.
 */
package com.bratetia.majiabao.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bratetia.konhx.ActivityTracker;
import cn.bratetia.konhx.BaseRecyclerAdapter;
import cn.bratetia.konhx.DensityUtils;

import com.bratetia.majiabao.common.R;
import com.bratetia.majiabao.common.adapter.VestSelectTextAdapter;
import com.bratetia.majiabao.common.bean.UserInfoBean;
import com.bratetia.majiabao.common.utils.SystemUtils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * @describe 弹窗
 */

public class VestBaseDialog {
    /**
     * Used for inflating layouts, reading resources and starting activities; showUpdateDialog also
     * casts it to Activity, so it must be an Activity there.
     */
    private Context context;
    /**
     * Holds the dialog shown most recently. Each show method overwrites it, so an earlier dialog
     * that is still open can no longer be reached through dismissDialog().
     */
    private Dialog dialog;
    /**
     * Holds the option picked in showSelectDialog. It is reset to an empty string on each call, so
     * confirming without a pick delivers "".
     */
    private String message;
    /**
     * Index into gameQuestions for the match dialog. The Rx completion callbacks read it when they
     * fire, not when they are set up, so a later change by the replace button changes which
     * question and answers they show.
     */
    int questionsPosition;


    /**
     * Keeps only the context. Nothing is inflated until one of the show methods runs.
     */
    public VestBaseDialog(Context context) {
        this.context = context;
    }



    /**
     * 底部弹窗
     *
     * @param type     底部弹窗的类型
     * @param listener 点击事件
     */
    public void showBottomDialog(int type, View.OnClickListener listener) {
        // The window's background is set to transparent below, so only the inflated layout's own
        // shape is visible.
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_content_circle_mj, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cast assumes the inflated root has margin-type layout params after setContentView;
        // setting width to widthPixels makes the sheet span the whole screen.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        ImageView img_dialog_report = contentView.findViewById(R.id.img_dialog_report);
        // Types 1 to 4 pick the action icon. Any other value leaves whatever image the layout
        // declares, and that image still gets the listener.
        if (type == 1) {
            img_dialog_report.setImageResource(R.mipmap.icon_dialog_report_vest);
        } else if (type == 2) {
            img_dialog_report.setImageResource(R.mipmap.icon_dialog_del_vest);
        } else if (type == 3) {
            img_dialog_report.setImageResource(R.mipmap.icon_dialog_out_vest);
        } else if (type == 4) {
            img_dialog_report.setImageResource(R.mipmap.icon_dialog_cancel_vest);
        }
        // The caller's listener only receives the click and does not dismiss the dialog; it can
        // call dismissDialog() itself.
        img_dialog_report.setOnClickListener(listener);
        contentView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field when clicked, so if another dialog has been shown from
                // this instance in the meantime, that newer one is the one dismissed.
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /***
     *
     * @param tips 提示文字
     * @param listener 点击事件
     */
    public void showBottomDialog(String tips, View.OnClickListener listener) {
        // Same setup as the typed variant, but with a text prompt and no explicit gravity, so the
        // position comes from the style.
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_logout_vest, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // The width set on the line above is overwritten here. The final width leaves 60dp in
        // total for margins: on a 1080px screen at density 3, that is 1080 - 180 = 900px.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(60.0F);
        contentView.setLayoutParams(layoutParams);
        TextView tv_tips = contentView.findViewById(R.id.tv_tips);
        tv_tips.setText(tips);
        TextView textView = contentView.findViewById(R.id.tv_dialog_report);
        textView.setOnClickListener(listener);
        contentView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * A confirm dialog for deleting a chat: the passed listener goes on the confirm view and the
     * cancel view dismisses. Despite the bottom style it is centred by the gravity set below.
     */
    public void showChatDelDialog(View.OnClickListener listener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_del_vest, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        contentView.findViewById(R.id.tv_dialog_config).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Only dismisses the latest dialog and only if it is showing, so it is harmless to call before
     * any show method or twice in a row.
     */
    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }


    /**
     * Match result dialog. isWinner chooses between the asking flow and the answering flow, and
     * webView receives window.restartGame() when the dialog is closed. Setting it non-cancelable
     * means back presses and outside taps do nothing; only ivCancel or the chat button closes it.
     */
    public void showInfoDialog(UserInfoBean userInfo, boolean isWinner, WebView webView) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_select_photo_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Answers are stored two per question: question p owns gameAnswer[2p] and
        // gameAnswer[2p+1]. So gameAnswer must have at least twice as many entries as
        // gameQuestions.
        String[] gameQuestions = context.getResources().getStringArray(R.array.gameQuestions);
        String[] gameAnswer = context.getResources().getStringArray(R.array.gameAnswer);
        Random random = new Random();
        // nextInt(length) gives a value from 0 to length-1; an empty question array would make
        // nextInt throw.
        questionsPosition = random.nextInt(gameQuestions.length);
        TextView tvChat = contentView.findViewById(R.id.tvChat);
        // This handler is replaced by the identical one set near the end of the method, because a
        // view keeps only one click listener.
        contentView.findViewById(R.id.ivCancel).setOnClickListener(v -> {
            dismissDialog();
            webView.evaluateJavascript("window.restartGame()", null);
        });
        //点击私聊
        tvChat.setOnClickListener(v -> {
            // Opens the activity named "swb.kop.ab.GY" in this app's package by explicit
            // component, passing the other user's uid and nickname as extras. The dialog is then
            // dismissed.
            ComponentName componentName = new ComponentName(context, "swb.kop.ab.GY");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("toUid", userInfo.getUid());
            intent.putExtra("to_nickname", userInfo.getNickname());
            context.startActivity(intent);
            dismissDialog();
        });
        ImageView ivVsStatus = contentView.findViewById(R.id.ivVsStatus);
        ConstraintLayout clWinnerAsk = contentView.findViewById(R.id.clWinnerAsk);
        ConstraintLayout clLoserAsk = contentView.findViewById(R.id.clLoserAsk);
        ConstraintLayout clWinnerAnswer = contentView.findViewById(R.id.clWinnerAnswer);
        ConstraintLayout clLoserAnswer = contentView.findViewById(R.id.clLoserAnswer);
        // Winner branch: the user picks a question and sees a simulated answer. Loser branch: the
        // user is shown a question and picks one of its two answers.
        if (isWinner) {
            LinearLayout ll_sex_age = contentView.findViewById(R.id.ll_sex_age);
            TextView tv_age = contentView.findViewById(R.id.tv_age);
            ImageView img_sex = contentView.findViewById(R.id.img_sex);
            TextView tvWinnerQuestion = contentView.findViewById(R.id.tvWinnerQuestion);
            TextView tvWinnerAnswer = contentView.findViewById(R.id.tvWinnerAnswer);
            clWinnerAsk.setVisibility(View.VISIBLE);
            clLoserAsk.setVisibility(View.GONE);
            // Glide loads the avatar asynchronously into the circular image; the nickname is set
            // immediately.
            Glide.with(context).load(userInfo.getAvatar()).into((CircleImageView) contentView.findViewById(R.id.img_head));
            ((TextView) contentView.findViewById(R.id.tv_name)).setText(userInfo.getNickname());
            tv_age.setText(String.format("%s岁", userInfo.getAge()));
            // Sex "1" picks the male icon, background and colour. Any other value, including null,
            // falls through to the female styling.
            if (TextUtils.equals(userInfo.getSex(), "1")) {
                img_sex.setImageResource(R.mipmap.icon_person_man);
                ll_sex_age.setBackgroundResource(R.drawable.bg_person_man);
                tv_age.setTextColor(ContextCompat.getColor(context, R.color.color_525AE9));
            } else {
                img_sex.setImageResource(R.mipmap.icon_person_woman);
                ll_sex_age.setBackgroundResource(R.drawable.bg_person_woman);
                tv_age.setTextColor(ContextCompat.getColor(context, R.color.color_FF217A));
            }
            ivVsStatus.setImageResource(R.mipmap.bg_dialog_meet_vs_winner_vest);
            clWinnerAnswer.setVisibility(View.VISIBLE);
            clLoserAnswer.setVisibility(View.GONE);
            // The first question is shown right away; tvReplace draws a new random index, which
            // may repeat the current one.
            tvWinnerQuestion.setText(gameQuestions[questionsPosition]);
            // Only changes the question text. An answer already shown stays until tvAsk is pressed
            // again.
            contentView.findViewById(R.id.tvReplace).setOnClickListener(v -> {
                questionsPosition = random.nextInt(gameQuestions.length);
                tvWinnerQuestion.setText(gameQuestions[questionsPosition]);
            });
            contentView.findViewById(R.id.tvAsk).setOnClickListener(v -> {
                // intervalRange(0, 3, 0, 1, SECONDS) emits 0, 1 and 2 at 0s, 1s and 2s and then
                // completes. So "answering…" is shown for about two seconds before the answer
                // appears, and each tap starts an independent countdown.
                Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(aLong -> {
                            tvWinnerAnswer.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                            tvWinnerAnswer.setText("正在回答……");
                        })
                        .doOnComplete(() -> {
                            tvWinnerAnswer.setTextColor(ContextCompat.getColor(context, R.color.color_333));
                            // Subtracting nextInt(2), which is 0 or 1, and adding 1 picks one of
                            // the question's two answers at random. For questionsPosition 3 this
                            // gives index 7 or 6.
                            tvWinnerAnswer.setText(gameAnswer[questionsPosition * 2 - new Random().nextInt(2) + 1]);
                            // The chat button is only enabled and restyled once an answer has
                            // appeared.
                            tvChat.setEnabled(true);
                            tvChat.setText("私聊");
                            tvChat.setTextColor(ContextCompat.getColor(context, R.color.color_333));
                            tvChat.setBackgroundResource(R.drawable.bg_meet_but_chat);
                        })
                        .subscribe();
            });

        } else {
            // The loser layout uses its own set of view ids for the same avatar, name and age
            // fields.
            LinearLayout ll_sex_age = contentView.findViewById(R.id.llSexAgeAsk);
            TextView tv_age = contentView.findViewById(R.id.tv_age_ask);
            ImageView img_sex = contentView.findViewById(R.id.img_sex_ask);
            TextView tvLoserQuestion = contentView.findViewById(R.id.tvLoserQuestion);
            TextView tvAnswerOne = contentView.findViewById(R.id.tvLoserAnswerOne);
            TextView tvAnswerTwo = contentView.findViewById(R.id.tvLoserAnswerTwo);
            clWinnerAsk.setVisibility(View.GONE);
            clLoserAsk.setVisibility(View.VISIBLE);
            Glide.with(context).load(userInfo.getAvatar()).into((CircleImageView) contentView.findViewById(R.id.imgHeadAsk));
            ((TextView) contentView.findViewById(R.id.tvNameAsk)).setText(userInfo.getNickname());
            tv_age.setText(String.format("%s岁", userInfo.getAge()));
            if (TextUtils.equals(userInfo.getSex(), "1")) {
                img_sex.setImageResource(R.mipmap.icon_person_man);
                ll_sex_age.setBackgroundResource(R.drawable.bg_person_man);
                tv_age.setTextColor(ContextCompat.getColor(context, R.color.color_525AE9));

            } else {
                img_sex.setImageResource(R.mipmap.icon_person_woman);
                ll_sex_age.setBackgroundResource(R.drawable.bg_person_woman);
                tv_age.setTextColor(ContextCompat.getColor(context, R.color.color_FF217A));
            }
            ivVsStatus.setImageResource(R.mipmap.bg_dialog_meet_vs_loser_vest);
            clWinnerAnswer.setVisibility(View.GONE);
            clLoserAnswer.setVisibility(View.VISIBLE);
            // In this branch the button reads "answer" rather than "chat", but it keeps the same
            // private-chat click handler once enabled.
            tvChat.setText("回答");
            // Same two-second countdown as the winner's ask. The empty onNext leaves the
            // placeholders as they are; on completion the question and its two answers are
            // revealed in the normal colour.
            Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> {

                    })
                    .doOnComplete(() -> {
                        tvLoserQuestion.setTextColor(ContextCompat.getColor(context, R.color.color_333));
                        tvAnswerOne.setTextColor(ContextCompat.getColor(context, R.color.color_333));
                        tvAnswerTwo.setTextColor(ContextCompat.getColor(context, R.color.color_333));
                        // Uses the question index drawn on entry. The loser branch has no replace
                        // button, so it is not changed here.
                        tvLoserQuestion.setText(gameQuestions[questionsPosition]);
                        tvAnswerOne.setText(gameAnswer[questionsPosition * 2]);
                        tvAnswerTwo.setText(gameAnswer[questionsPosition * 2 + 1]);
                    })
                    .subscribe();
            // Selecting an answer swaps the two backgrounds to mark the choice. Both answers can
            // be tapped before the text is revealed, and tapping one again restarts its delay.
            tvAnswerOne.setOnClickListener(v -> {
                tvAnswerOne.setBackgroundResource(R.drawable.bg_meet_text_answer);
                tvAnswerTwo.setBackgroundResource(R.drawable.bg_meet_text_answer_un);
                // Emits 1500 ticks one millisecond apart, so completion comes about 1.5 seconds
                // after the tap. onBackpressureDrop discards ticks the main thread cannot keep up
                // with, and only completion matters here.
                Flowable.intervalRange(0, 1500, 0, 1, TimeUnit.MILLISECONDS)
                        .onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(aLong -> {

                        })
                        .doOnComplete(() -> {
                            tvChat.setEnabled(true);
                            tvChat.setTextColor(ContextCompat.getColor(context, R.color.color_333));
                            tvChat.setBackgroundResource(R.drawable.bg_meet_but_chat);
                        })
                        .subscribe();

            });
            // Mirror of the first answer handler with the highlight reversed; either choice
            // enables the chat button after the same delay.
            tvAnswerTwo.setOnClickListener(v -> {
                tvAnswerOne.setBackgroundResource(R.drawable.bg_meet_text_answer_un);
                tvAnswerTwo.setBackgroundResource(R.drawable.bg_meet_text_answer);
                Flowable.intervalRange(0, 1500, 0, 1, TimeUnit.MILLISECONDS)
                        .onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(aLong -> {

                        })
                        .doOnComplete(() -> {
                            tvChat.setEnabled(true);
                            tvChat.setTextColor(ContextCompat.getColor(context, R.color.color_333));
                            tvChat.setBackgroundResource(R.drawable.bg_meet_but_chat);

                        })
                        .subscribe();
            });
        }
        // Final cancel handler for both branches: it closes the dialog and asks the page in
        // webView to restart the game.
        contentView.findViewById(R.id.ivCancel).setOnClickListener(v -> {
            dismissDialog();
            webView.evaluateJavascript("window.restartGame()", null);
        });
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * 修改资料dialog
     */
    public void showUpdateDialog(final int type, final UpdateListener updateListener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_moment_tag_dialog_vest, null);
        dialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Unlike the other dialogs, the width comes from SystemUtils, which is why context must be
        // an Activity here.
        layoutParams.width = SystemUtils.getDisplayWidth((Activity) context);
        contentView.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText edt_msg_content = contentView.findViewById(R.id.edt_msg_content);
        TextView tv_tip_title_new = contentView.findViewById(R.id.tv_tip_title_new);
        TextView tv_tip_input = contentView.findViewById(R.id.tv_tip_input);
        TextView tv_hint_input = contentView.findViewById(R.id.tv_hint_input);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        // Type 1 edits the nickname, limited to 6 characters; any other type edits the signature,
        // limited to 30. The counter text starts at 0 against the matching limit.
        if (type == 1) {
            edt_msg_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            tv_tip_title_new.setText("你的昵称是？");
            tv_hint_input.setText("独特的昵称更容易让对方记住你");
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_person_name_vest);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tip_title_new.setCompoundDrawables(drawable, null, null, null);
            edt_msg_content.setHint("昵称不能为空");
            tv_tip_input.setText("0/6");
        } else {
            edt_msg_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            tv_tip_title_new.setText("你的个性签名是？");
            tv_hint_input.setText("写下关于你自己的一句话");
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_person_sign_vest);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tip_title_new.setCompoundDrawables(drawable, null, null, null);
            edt_msg_content.setHint("");
            tv_tip_input.setText("0/30");
        }
        Button btn_save = contentView.findViewById(R.id.btn_save);
        // Save starts disabled and only the text watcher enables it, so it stays off until
        // something is typed.
        btn_save.setEnabled(false);
        contentView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        edt_msg_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Toggles both the enabled state and the background on every change, so deleting
                // all text disables save again.
                if (!TextUtils.isEmpty(s)) {
                    btn_save.setBackgroundResource(R.drawable.bg_update_save_vest);
                    btn_save.setEnabled(true);
                } else {
                    btn_save.setBackgroundResource(R.drawable.bg_update_save_vest_two);
                    btn_save.setEnabled(false);
                }
                // The counter shows the current length against the limit, for example "3/6" after
                // three characters of a nickname. The LengthFilter keeps the length from going
                // past the limit.
                if (type == 1) {
                    tv_tip_input.setText(String.format("%s/6", s.length()));
                } else {
                    tv_tip_input.setText(String.format("%s/30", s.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on click as a guard. The text is handed over as is, without
                // trimming, so input made only of spaces passes.
                if (!TextUtils.isEmpty(edt_msg_content.getText())) {
                    updateListener.getMessage(edt_msg_content.getText().toString());
                    dismissDialog();
                }
            }
        });

        // requireNonNull makes a missing window fail here with a NullPointerException instead of
        // later.
        Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.BOTTOM);
        dialog.show();
        // After dismissal, if the keyboard still looks visible, a back key event is injected to
        // close it. Instrumentation.sendKeyDownUpSync must not run on the main thread, which is
        // why it runs on a new Thread.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSoftShowing()) {
                            // The injected key goes to whatever window has focus at that moment,
                            // which is normally the activity under the closed dialog.
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);//发送按键点击事件
                        }
                    }
                }).start();

            }
        });
        // The keyboard request is delayed 100ms so the dialog's window is attached and the
        // EditText can take input. new Handler() binds to the calling thread's Looper, so this
        // method must be called from the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard even though the user has not tapped the field.
                inputMethodManager.showSoftInput(edt_msg_content, InputMethodManager.SHOW_FORCED);//显示输入法
            }
        }, 100);
    }

    /**
     * 判断软键盘是否显示
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = ActivityTracker.getInstance().getCurrentActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // Reads the visible frame of the activity that ActivityTracker reports as current, not the
        // dialog's window. The keyboard counts as shown when the visible bottom is above two
        // thirds of the decor height: with a decor 1920px tall the threshold is 1280, so a bottom
        // of 1100 returns true.
        ActivityTracker.getInstance().getCurrentActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //若不可视区域高度大于1/3屏幕高度，则键盘显示
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Callback for the text a dialog produces: the edited nickname or signature, or the option
     * picked in the selector.
     */
    public interface UpdateListener {
        void getMessage(String message);
    }


    /**
     * Picker dialog: the options go into a three-column grid, a tap stores that option, and the
     * confirm button reports it to updateListener. Cancel just closes without calling back.
     */
    public void showSelectDialog(List<String> list, String title, final UpdateListener updateListener) {
        // Cleared so a value picked in an earlier picker is not reported again.
        message = "";
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_item_vest, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        TextView tv_tips = contentView.findViewById(R.id.tv_title);
        tv_tips.setText(title);
        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports whatever was last tapped, or an empty string if nothing was. The dialog
                // closes in both cases.
                updateListener.getMessage(message);
                dialog.dismiss();
            }
        });
        RecyclerView rcy_content = contentView.findViewById(R.id.rcy_content);
        final VestSelectTextAdapter myAdapter = new VestSelectTextAdapter();
        myAdapter.setNewData(list);
        // Change animations are turned off on the next line so moving the highlight redraws in
        // place without a flash.
        myAdapter.bindToRecyclerView(rcy_content);
        ((SimpleItemAnimator) rcy_content.getItemAnimator()).setSupportsChangeAnimations(false);
        // Three columns: a list of seven options fills three rows, the last holding a single item.
        rcy_content.setLayoutManager(new GridLayoutManager(context, 3));
        rcy_content.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The value is read from the adapter's data at the tapped position, so it matches
                // the list passed in through setNewData.
                message = (String) adapter.getData().get(position);
                // The adapter is told the tapped position, presumably to move the highlight; only
                // one option is remembered at a time.
                myAdapter.setPosition(position);
            }
        });
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }


    /**
     * Returns the latest dialog, or null if no show method has run yet.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Callback with an index and a flag for whether an option is selected. None of the methods
     * shown here calls it.
     */
    public interface SelectListener {
        void getIndex(int index, boolean isHasSelect);
    }

}
