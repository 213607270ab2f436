/*
 * Holds app settings: ad slot settings, page and menu switches, popup settings, share and link
 * strings, a hide time and a version exclude list. CloudConfig, AdCfg and PopupCfg can pass
 * through an Android Parcel. Each one's constructor must read fields in exactly the order its
 * writeToParcel writes them, so adding or moving a field means changing both places. PopupStrategy
 * has no parcel support.
 */
package com.jalrevan.superclean.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only constructor takes a Parcel, so in this code an instance is built only by unparcelling.
 * The setters then let callers change it.
 */
public class CloudConfig implements Parcelable {
    private List<AdCfg> ad_cfgs;
    private String feedback_qq;
    private String speed_test_url;
    private boolean ad_enable;
    private boolean hotnews_page_enable;
    private boolean af_page_enable;
    private boolean extend_menu_enable;
    private boolean notify_menu_enable;
    private boolean share_enable;
    private boolean wallpaper_enable ;
    private PopupCfg popup_cfg;
    private String share_url;
    /**
     * The parcel constructor always overwrites this initial value with the int read from the
     * parcel.
     */
    private int hide_time = -1;
    private String tuiaLink;
    private List<String> versionExcludeList;

    /**
     * Reads ad_cfgs, feedback_qq, speed_test_url, six boolean bytes, popup_cfg, share_url,
     * wallpaper_enable, hide_time, tuiaLink and versionExcludeList. This order mirrors
     * writeToParcel exactly, and one step out of line shifts every later read.
     */
    public CloudConfig(Parcel in) {
        ad_cfgs = in.createTypedArrayList(AdCfg.CREATOR);
        feedback_qq = in.readString();
        speed_test_url = in.readString();
        // Booleans go over as single bytes: any non-zero byte reads as true, and writeToParcel
        // writes 1 or 0.
        ad_enable = in.readByte()!=0;
        hotnews_page_enable = in.readByte() != 0;
        af_page_enable = in.readByte()!=0;
        extend_menu_enable = in.readByte()!=0;
        notify_menu_enable = in.readByte()!=0;
        share_enable = in.readByte() != 0;
        // Passing PopupCfg's class loader lets the nested type be found. A popup_cfg written as
        // null reads back as null.
        popup_cfg = in.readParcelable(PopupCfg.class.getClassLoader());
        share_url = in.readString();
        wallpaper_enable = in.readByte() != 0;
        hide_time = in.readInt();
        tuiaLink = in.readString();
        // Reads the list written by writeStringList. A null list written reads back as null, not
        // as an empty list.
        versionExcludeList = in.createStringArrayList();
    }

    /**
     * Parcelable factory Android uses to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<CloudConfig> CREATOR = new Creator<CloudConfig>() {
        @Override
        public CloudConfig createFromParcel(Parcel in) {
            return new CloudConfig(in);
        }

        @Override
        public CloudConfig[] newArray(int size) {
            return new CloudConfig[size];
        }
    };

    public List<AdCfg> getAd_cfgs() {
        return ad_cfgs;
    }

    public String getFeedback_qq() {
        return feedback_qq;
    }

    public PopupCfg getPopup_cfg() {
        return popup_cfg;
    }

    public boolean isAd_enable() {
        return ad_enable;
    }

    public boolean isAf_page_enable() {
        return af_page_enable;
    }

    public boolean isExtend_menu_enable() {
        return extend_menu_enable;
    }

    public boolean isHotnews_page_enable() {
        return hotnews_page_enable;
    }

    public boolean isNotify_menu_enable() {
        return notify_menu_enable;
    }

    public boolean isShare_enable() {
        return share_enable;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getHide_time() {
        return hide_time;
    }

    public String getSpeed_test_url() {
        return speed_test_url;
    }

    public boolean isWallpaper_enable() {
        return wallpaper_enable;
    }

    public void setAd_cfgs(List<AdCfg> ad_cfgs) {
        this.ad_cfgs = ad_cfgs;
    }

    public void setAd_enable(boolean ad_enable) {
        this.ad_enable = ad_enable;
    }

    public void setAf_page_enable(boolean af_page_enable) {
        this.af_page_enable = af_page_enable;
    }

    public void setExtend_menu_enable(boolean extend_menu_enable) {
        this.extend_menu_enable = extend_menu_enable;
    }

    public void setFeedback_qq(String feedback_qq) {
        this.feedback_qq = feedback_qq;
    }

    public void setHide_time(int hide_time) {
        this.hide_time = hide_time;
    }

    public void setHotnews_page_enable(boolean hotnews_page_enable) {
        this.hotnews_page_enable = hotnews_page_enable;
    }

    public void setNotify_menu_enable(boolean notify_menu_enable) {
        this.notify_menu_enable = notify_menu_enable;
    }

    public void setPopup_cfg(PopupCfg popup_cfg) {
        this.popup_cfg = popup_cfg;
    }

    public void setShare_enable(boolean share_enable) {
        this.share_enable = share_enable;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSpeed_test_url(String speed_test_url) {
        this.speed_test_url = speed_test_url;
    }

    public void setWallpaper_enable(boolean wallpaper_enable) {
        this.wallpaper_enable = wallpaper_enable;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them. The flags value i is
     * handed on to the nested PopupCfg.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // AdCfg elements are written through AdCfg.writeToParcel and read back with AdCfg.CREATOR.
        parcel.writeTypedList(ad_cfgs);
        parcel.writeString(feedback_qq);
        parcel.writeString(speed_test_url);
        parcel.writeByte((byte) (ad_enable?1:0));
        parcel.writeByte((byte) (hotnews_page_enable?1:0));
        parcel.writeByte((byte) (af_page_enable?1:0));
        parcel.writeByte((byte) (extend_menu_enable?1:0));
        parcel.writeByte((byte) (notify_menu_enable?1:0));
        parcel.writeByte((byte) (share_enable ?1:0));
        parcel.writeParcelable(popup_cfg,i);
        parcel.writeString(share_url);
        parcel.writeByte((byte) (wallpaper_enable ?1:0));
        parcel.writeInt(hide_time);
        parcel.writeString(tuiaLink);
        parcel.writeStringList(versionExcludeList);

    }

    /**
     * One ad slot setting: position id, on/off switch, type string and interval. It is parcelled
     * in its own field order of position id, switch, type, interval.
     */
    public static class AdCfg implements Parcelable {
        private boolean ad_enable;
        private String ad_type;
        private int ad_position_id;
        private int interval;

        /**
         * The read order (int, byte, string, int) must match the write order in writeToParcel.
         */
        public AdCfg(Parcel in) {
            ad_position_id = in.readInt();
            ad_enable  = in.readByte() != 0;
            ad_type = in.readString();
            interval = in.readInt();
        }

        public static final Creator<AdCfg> CREATOR = new Creator<AdCfg>() {
            @Override
            public AdCfg createFromParcel(Parcel in) {
                return new AdCfg(in);
            }

            @Override
            public AdCfg[] newArray(int size) {
                return new AdCfg[size];
            }
        };

        public int getAd_position_id() {
            return ad_position_id;
        }

        public String getAd_type() {
            return ad_type;
        }

        public int getInterval() {
            return interval;
        }

        public boolean isAd_enable() {
            return ad_enable;
        }

        public void setAd_enable(boolean ad_enable) {
            this.ad_enable = ad_enable;
        }

        public void setAd_position_id(int ad_position_id) {
            this.ad_position_id = ad_position_id;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the AdCfg(Parcel) constructor field by field.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(ad_position_id);
            parcel.writeByte((byte) (ad_enable?1:0));
            parcel.writeString(ad_type);
            parcel.writeInt(interval);
        }
    }

    /**
     * Holds the popup switch and a list of strategies. Only popup_enable goes through the parcel,
     * so after unparcelling strategies is null until setStrategies is called.
     */
    public static class PopupCfg implements Parcelable {

        private boolean popup_enable;
        private List<PopupStrategy> strategies;

        /**
         * Reads the single byte written by writeToParcel. Non-zero means enabled.
         */
        public PopupCfg(Parcel in) {
            popup_enable = in.readByte() != 0;
        }

        public static final Creator<PopupCfg> CREATOR = new Creator<PopupCfg>() {
            @Override
            public PopupCfg createFromParcel(Parcel in) {
                return new PopupCfg(in);
            }

            @Override
            public PopupCfg[] newArray(int size) {
                return new PopupCfg[size];
            }
        };

        public List<PopupStrategy> getStrategies() {
            return strategies;
        }

        public boolean isPopup_enable() {
            return popup_enable;
        }

        public void setPopup_enable(boolean popup_enable) {
            this.popup_enable = popup_enable;
        }

        public void setStrategies(List<PopupStrategy> strategies) {
            this.strategies = strategies;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeByte((byte) (popup_enable?1:0));

        }

        /**
         * A non-static inner class, so each instance is tied to an enclosing PopupCfg. It has
         * plain getters and setters and is not Parcelable.
         */
        public class PopupStrategy {

            private String id;
            private String popup_event;
            private String sortord;
            private boolean low_power_enable;
            private int interval;
            private int max_in_day;
            private int delay;
            /**
             * Reuses the AdCfg type for this strategy's ad settings.
             */
            private AdCfg ad_cfg;
            private List<String> popup_types;

            public String getId() {
                return id;
            }

            public String getPopup_event() {
                return popup_event;
            }

            public AdCfg getAd_cfg() {
                return ad_cfg;
            }

            public boolean isLow_power_enable() {
                return low_power_enable;
            }

            public List<String> getPopup_types() {
                return popup_types;
            }

            public int getDelay() {
                return delay;
            }

            public int getInterval() {
                return interval;
            }

            public int getMax_in_day() {
                return max_in_day;
            }

            public String getSortord() {
                return sortord;
            }

            public void setAd_cfg(AdCfg ad_cfg) {
                this.ad_cfg = ad_cfg;
            }

            public void setDelay(int delay) {
                this.delay = delay;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInterval(int interval) {
                this.interval = interval;
            }

            public void setLow_power_enable(boolean low_power_enable) {
                this.low_power_enable = low_power_enable;
            }

            public void setMax_in_day(int max_in_day) {
                this.max_in_day = max_in_day;
            }

            public void setPopup_event(String popup_event) {
                this.popup_event = popup_event;
            }

            public void setPopup_types(List<String> popup_types) {
                this.popup_types = popup_types;
            }

            public void setSortord(String sortord) {
                this.sortord = sortord;
            }
        }
    }

    /**
     * tuiaLink is parcelled as the string between hide_time and versionExcludeList.
     */
    public String getTuiaLink() {
        return tuiaLink;
    }

    public void setTuiaLink(String tuiaLink) {
        this.tuiaLink = tuiaLink;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by callers show up in this config.
     */
    public List<String> getVersionExcludeList() {
        return versionExcludeList;
    }

    public void setVersionExcludeList(List<String> versionExcludeList) {
        this.versionExcludeList = versionExcludeList;
    }
}
