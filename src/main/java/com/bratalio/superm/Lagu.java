package com.bratalio.superm;

/**
 * One entry of the song list: its title, its lyrics as HTML, and where its audio is, an asset path
 * such as "music/lagu1.wav" or an "http" URL that is streamed.
 */
public class Lagu {

    private final String judulLagu;
    private final String lirikLagu;
    private final String urlLagu;

    /**
     * Fields are final: an entry never changes once SplashActivity has built it from lagu.json.
     */
    public Lagu(String judulLagu, String lirikLagu, String urlLagu) {
        this.judulLagu = judulLagu;
        this.lirikLagu = lirikLagu;
        this.urlLagu = urlLagu;
    }

    public String getJudulLagu() {
        return judulLagu;
    }

    public String getLirikLagu() {
        return lirikLagu;
    }

    public String getUrlLagu() {
        return urlLagu;
    }
}
