package com.privalio.box.model;

import java.io.Serializable;

/**
 * Wraps a nested IsClickBean that carries one boolean flag. The outer field is null until set, and
 * the flag defaults to false; its getter is isIsClick.
 */
public class ClickBean implements Serializable{
    private IsClickBean isClick;

    public IsClickBean getIsClick() {
        return isClick;
    }

    public void setIsClick(IsClickBean isClick) {
        this.isClick = isClick;
    }

    public static class IsClickBean{
        private boolean isClick;

        public boolean isIsClick() {
            return isClick;
        }

        public void setIsClick(boolean isClick) {
            this.isClick = isClick;
        }
    }
}
