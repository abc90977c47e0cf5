/*
 * Holds seven integer priorities, one each for opening payment, exiting, and showing splash,
 * video, interstitial, banner and URL ads, each read and written through its own getter and setter
 * with nothing else in between.
 */
package cn.norrovia.core;

public class ULPriority {
    // 支付唤起优先级，默认 -2
    private int payPriority = -2;
    // 退出优先级，默认 -2
    private int exitPriority = -2;
    // 开屏广告优先级，默认 -2
    private int splashAdvPriority = -2;
    // 视频广告优先级，默认 -2
    private int videoAdvPriority = -2;
    // 插屏广告优先级，默认 -2
    private int interAdvPriority = -2;
    // 横幅广告优先级，默认 -2
    private int bannerAdvPriority = -2;
    // url广告优先级，默认 -2
    private int urlAdvPriority = -2;

    /**
     * A new instance starts with every priority at -2.
     */
    public ULPriority() {
    }

    public int getPayPriority() {
        return payPriority;
    }

    /**
     * Every setter stores the value as given, with no range check, so any int including negatives
     * is kept.
     */
    public void setPayPriority(int payPriority) {
        this.payPriority = payPriority;
    }

    public int getExitPriority() {
        return exitPriority;
    }

    public void setExitPriority(int exitPriority) {
        this.exitPriority = exitPriority;
    }

    public int getSplashAdvPriority() {
        return splashAdvPriority;
    }

    public void setSplashAdvPriority(int splashAdvPriority) {
        this.splashAdvPriority = splashAdvPriority;
    }

    public int getVideoAdvPriority() {
        return videoAdvPriority;
    }

    public void setVideoAdvPriority(int videoAdvPriority) {
        this.videoAdvPriority = videoAdvPriority;
    }

    public int getInterAdvPriority() {
        return interAdvPriority;
    }

    public void setInterAdvPriority(int interAdvPriority) {
        this.interAdvPriority = interAdvPriority;
    }

    public int getBannerAdvPriority() {
        return bannerAdvPriority;
    }

    public void setBannerAdvPriority(int bannerAdvPriority) {
        this.bannerAdvPriority = bannerAdvPriority;
    }

    public int getUrlAdvPriority() {
        return urlAdvPriority;
    }

    public void setUrlAdvPriority(int urlAdvPriority) {
        this.urlAdvPriority = urlAdvPriority;
    }
}
