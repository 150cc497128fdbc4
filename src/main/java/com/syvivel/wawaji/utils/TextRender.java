/*
 * Builds styled text for the live room: chat lines, bullet-comment entries with an icon, and
 * room-entry notices. Each method puts plain text in a new SpannableStringBuilder and then colors
 * ranges found from the fullwidth colon "：" or from the content length. Labels come from string
 * resources through WordUtil, and icons are drawables loaded through the App context.
 */
package com.syvivel.wawaji.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.DanMuBean;
import com.syvivel.wawaji.bean.LiveChatBean;
import com.syvivel.wawaji.bean.UserBean;

/**
 * 直播间评论和弹幕包装工具类
 */
public class TextRender {

    /**
     * Three opaque ARGB color spans are built once when the class loads and reused by every call.
     */
    private static ForegroundColorSpan sColorSpan1;
    private static ForegroundColorSpan sColorSpan2;
    private static ForegroundColorSpan sColorSpan3;

    static {
        sColorSpan1 = new ForegroundColorSpan(0xFFFD8678);
        sColorSpan2 = new ForegroundColorSpan(0xFFFFFF00);
        sColorSpan3 = new ForegroundColorSpan(0xFF00FFFF);
    }

    /**
     * 直播间评论包装
     *
     * @param liveChatBean 评论内容类
     */
    public static SpannableStringBuilder createChat(LiveChatBean liveChatBean) {
        int type = liveChatBean.getType();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Type 1 is a message with a label taken from a resource. For a label "M" and content
        // "hi", the text is "M：hi" and colonPosition is 1. Color 1 then covers 0 to 2 (the label
        // and colon) and color 2 covers 2 to 4.
        if (type == 1) {
            String text = WordUtil.getString(R.string.live_room_message) + "：" + liveChatBean.getContent();
            stringBuilder.append(text);
            int colonPosition = text.indexOf("：");
            stringBuilder.setSpan(sColorSpan1, 0, colonPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(sColorSpan2, colonPosition + 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            String text = liveChatBean.getUser_nicename() + "：" + liveChatBean.getContent();
            stringBuilder.append(text);
            // indexOf finds the first fullwidth colon, so a nickname that itself contains one gets
            // colored only up to that point; the content keeps the default color.
            int colonPosition = text.indexOf("：");
            stringBuilder.setSpan(sColorSpan3, 0, colonPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * 直播间弹幕包装
     *
     * @param danMuBean 弹幕内容类
     */
    public static SpannableStringBuilder createDanmu(DanMuBean danMuBean) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String text = danMuBean.getContent();
        Drawable img = null;
        int action = danMuBean.getAction();
        // Actions 0 to 3 each choose a different icon.
        if (action == 1) {
            img = ContextCompat.getDrawable(App.getInstance(), R.mipmap.icon_grab_success);
        } else if (action == 0) {
            img = ContextCompat.getDrawable(App.getInstance(), R.mipmap.icon_grab_failed);
        } else if (action == 2) {
            img = ContextCompat.getDrawable(App.getInstance(), R.mipmap.icon_grab_shangji);
        } else if (action == 3) {
            img = ContextCompat.getDrawable(App.getInstance(), R.mipmap.icon_grab_xiaji);
        }
        // The icon is drawn as an 18dp square.
        img.setBounds(0, 0, DpUtil.dp2px(18), DpUtil.dp2px(18));
        int endPosition = text.length();
        // For content "ab", endPosition is 2 and the text becomes "ab" plus four spaces (length
        // 6). The image then covers index 4, leaving two spaces before the icon and one after.
        text = text + "    ";
        stringBuilder.append(text);
        if (action == 1) {
            // Only action 1 also colors the content itself.
            stringBuilder.setSpan(sColorSpan2, 0, endPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The icon stands in for the third space of the padding.
        stringBuilder.setSpan(new ImageSpan(img), endPosition + 2, endPosition + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }


    /**
     * 直播间进入房间
     *
     * @param userBean 进入房间的用户信息类
     */
    public static SpannableStringBuilder createEnterRoom(UserBean userBean) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String text = userBean.getUser_nicename() + "：" + WordUtil.getString(R.string.enter_room);
        stringBuilder.append(text);
        int colonPosition = text.indexOf("：");
        // Only the nickname and colon are colored; the resource text after them keeps the default
        // color.
        stringBuilder.setSpan(sColorSpan2, 0, colonPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }
}
