/*
 * Holds a real-name status record: whether the user is verified, a level, whether login and
 * payment each require verification, an age, and the text and title of a second alert. Every field
 * is private with a plain getter and setter, and the boolean getters carry an is prefix. toString
 * prints all seven fields.
 */
package com.talrovio.aassdk.http.response.bean;

public class AsQueRealNameBean {

    /**
     * Until set, the flags are false and level and age are 0, so an unfilled record reads as
     * unverified with nothing required.
     */
    private boolean is_real_name;
    private int level;
    private boolean login_must_real_name;
    private boolean pay_must_real_name;
    private int age;//年龄
    private String second_alert;
    private String second_alert_title;

    public int getAge() {
        return age;
    }

    public int getLevel() {
        return level;
    }

    public String getSecond_alert() {
        return second_alert;
    }

    public String getSecond_alert_title() {
        return second_alert_title;
    }

    public boolean isIs_real_name() {
        return is_real_name;
    }

    public boolean isLogin_must_real_name() {
        return login_must_real_name;
    }

    public boolean isPay_must_real_name() {
        return pay_must_real_name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setIs_real_name(boolean is_real_name) {
        this.is_real_name = is_real_name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogin_must_real_name(boolean login_must_real_name) {
        this.login_must_real_name = login_must_real_name;
    }

    public void setPay_must_real_name(boolean pay_must_real_name) {
        this.pay_must_real_name = pay_must_real_name;
    }

    public void setSecond_alert(String second_alert) {
        this.second_alert = second_alert;
    }

    public void setSecond_alert_title(String second_alert_title) {
        this.second_alert_title = second_alert_title;
    }

    /**
     * Prints age first, not in declaration order.
     */
    @Override
    public String toString() {
        return "AsQueRealNameBean{" +
                "age=" + age +
                ", second_alert='" + second_alert + '\'' +
                ", second_alert_title='" + second_alert_title + '\'' +
                ", is_real_name=" + is_real_name +
                ", level=" + level +
                ", login_must_real_name=" + login_must_real_name +
                ", pay_must_real_name=" + pay_must_real_name +
                '}';
    }
}
