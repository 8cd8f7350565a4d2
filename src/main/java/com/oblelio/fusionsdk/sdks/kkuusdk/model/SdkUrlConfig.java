/*
 * Holds the URLs that InitResponseTask reads from the login, gift, help and recommend_game keys of
 * the init response. A field stays null when its key is missing; recommendGame can be set but has
 * no getter.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.model;

import java.io.Serializable;

public final class SdkUrlConfig implements Serializable {
    private String recommendGame;
    private String login;
    private String help;
    private String gift;


    public final String getLoginUrl() {
        return login;
    }

    public final void setLogin(String login) {
        this.login = login;
    }

    public final String getHelpUrl() {
        return help;
    }

    public final void setHelp(String help) {
        this.help = help;
    }

    public final String getGiftUrl() {
        return gift;
    }

    public final void setGift(String gift) {
        this.gift = gift;
    }

    public final void setRecommendGame(String recommendGame) {
        this.recommendGame = recommendGame;
    }
}
