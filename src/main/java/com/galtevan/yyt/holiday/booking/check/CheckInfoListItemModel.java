/*
 * Plain data holder for one check-info row; type 11 makes CheckInfoAdapter show groupTitle as a
 * heading, while any other type shows title and content.
 */
package com.galtevan.yyt.holiday.booking.check;

public class CheckInfoListItemModel{
    private String title;
    private String content;
    private int type;
    private String groupTitle;

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
