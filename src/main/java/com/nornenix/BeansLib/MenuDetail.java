package com.nornenix.BeansLib;

/** A menu tile of NPHomePage / NPReportList: its name and icon. */
public class MenuDetail {
    private String MenuName;
    private int ImageId;

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        MenuName = menuName;
    }

    public int getImageId() {
        return ImageId;
    }

    public void setImageId(int imageId) {
        ImageId = imageId;
    }
}
