/*
 * Carries one user's profile and counters, and implements Parcelable so an instance can be
 * flattened into an Android Parcel and rebuilt on the other side. writeToParcel and the Parcel
 * constructor move all seventeen fields in one fixed order, and CREATOR is what the platform calls
 * to rebuild instances. getFormatCoin is the only method with logic: it shortens large coin values
 * into a scaled number followed by a localized unit string.
 */
package com.syvivel.wawaji.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.utils.WordUtil;

public class UserBean implements Parcelable {
    private String id;
    private String user_nicename;
    private String avatar;
    private String avatar_thumb;
    private int sex;
    private String signature;
    private int coin;
    private int count_all;
    private int count_win;
    private String consumption;
    private String birthday;
    private String mobile;
    private String login_type;
    private int isworship;//是否被当前用户膜拜过 1是 0否
    private int worship_nums;//膜拜次数
    private int score;
    private int scoreexchange_percent;// 兑换百分比

    public int getScoreexchange_percent() {
        return scoreexchange_percent;
    }

    public void setScoreexchange_percent(int scoreexchange_percent) {
        this.scoreexchange_percent = scoreexchange_percent;
    }

    /**
     * Leaves all String fields null and all int fields 0 until setters run.
     */
    public UserBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCoin() {
        return coin;
    }

    /**
     * Chooses a scale by strict comparison: above 100000000 it divides by 100000000f and appends
     * the R.string.yi text, above 10000 it divides by 10000f and appends the R.string.wan text,
     * otherwise it prints the raw int. For example 150000 gives 15.0 followed by the wan text,
     * while exactly 10000 falls through and prints 10000.
     */
    public String getFormatCoin() {
        if (coin > 100000000) {
            // Float division makes the number print with a decimal part, so even an exact multiple
            // such as 200000000 shows as 2.0 rather than 2.
            return coin / 100000000f + WordUtil.getString(R.string.yi);
        } else if (coin > 10000) {
            return coin / 10000f + WordUtil.getString(R.string.wan);
        }
        // Zero and negative coin values also land here and print unchanged.
        return coin + "";
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCount_all() {
        return count_all;
    }

    public void setCount_all(int count_all) {
        this.count_all = count_all;
    }

    public int getCount_win() {
        return count_win;
    }

    public void setCount_win(int count_win) {
        this.count_win = count_win;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public int getIsworship() {
        return isworship;
    }

    public void setIsworship(int isworship) {
        this.isworship = isworship;
    }

    public int getWorship_nums() {
        return worship_nums;
    }

    public void setWorship_nums(int worship_nums) {
        this.worship_nums = worship_nums;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.user_nicename);
        dest.writeString(this.avatar);
        dest.writeString(this.avatar_thumb);
        dest.writeInt(this.sex);
        dest.writeString(this.signature);
        dest.writeInt(this.coin);
        dest.writeInt(this.count_all);
        dest.writeInt(this.count_win);
        dest.writeString(this.consumption);
        dest.writeString(this.birthday);
        dest.writeString(this.mobile);
        dest.writeString(this.login_type);
        dest.writeInt(this.isworship);
        dest.writeInt(this.worship_nums);
        dest.writeInt(this.score);
        dest.writeInt(this.scoreexchange_percent);
    }

    /**
     * Reads fields back in the same order writeToParcel wrote them; each readInt must line up with
     * a writeInt and each readString with a writeString.
     */
    protected UserBean(Parcel in) {
        this.id = in.readString();
        this.user_nicename = in.readString();
        this.avatar = in.readString();
        this.avatar_thumb = in.readString();
        this.sex = in.readInt();
        this.signature = in.readString();
        this.coin = in.readInt();
        this.count_all = in.readInt();
        this.count_win = in.readInt();
        this.consumption = in.readString();
        this.birthday = in.readString();
        this.mobile = in.readString();
        this.login_type = in.readString();
        this.isworship = in.readInt();
        this.worship_nums = in.readInt();
        this.score = in.readInt();
        this.scoreexchange_percent = in.readInt();
    }

    /**
     * The platform calls createFromParcel to rebuild a UserBean and newArray to allocate a typed
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
