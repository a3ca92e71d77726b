// Stand-in for the maker's video player (com.selvoro.video.player, not served by any registry):
// the option names the app configures the player with. A stand-in, not the real player.
package com.selvoro.video.player;

public enum PlayerOption {
    HORIZON_EXTRAS("horizonExtras"),
    AD_UNIT("adUnit"),
    PAY_TV_SERVICE_PROVIDER("payTvServiceProvider"),
    GA_PRODUCT_UA("gaProductUA"),
    GA_CLIENT_ID("gaClientId"),
    AD_ACCOUNT("adAccount"),
    AD_CMS("adCms");

    private final String value;

    PlayerOption(String value) {
        this.value = value;
    }

    /** The key of this option in the Options map. */
    public String getValue() {
        return value;
    }
}
