package com.galnerix.giftcenter.modals;

/**
 * One help entry: a section header (type 1) or a question with its answer (type 0).
 */
public class FaqModal {

    private String tittle;

    private String help;

    private int type;

    /**
     * The two-argument form leaves type at 0, so it builds a question; a section header needs the
     * three-argument form with 1.
     */
    public FaqModal(String tittle, String help) {
        this.tittle = tittle;
        this.help = help;
    }

    public FaqModal(String tittle, String help, int type) {
        this.tittle = tittle;
        this.help = help;
        this.type = type;
    }

    public String getTittle() {
        return tittle;
    }

    public String getHelp() {
        return help;
    }

    public int getType() {
        return type;
    }
}
