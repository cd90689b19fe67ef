/*
 * Holds nine strings and a paragraph number for one pankti, covering its text in several scripts,
 * its translations, a title and an Urdu form. Every field is public and also has a getter and
 * setter, so callers may use either. The class does no checking or conversion of its own.
 */
package com.torretra.gutka.pojos;

public class PanktiDataClass {
    public String punjabiPankti;
    public String larivaarPankti;
    public String englishPankti;
    public String hindiPankti;
    public String punjabiTranslation;
    public String englishTranslation;
    public String spanishTranslation;
    public String baniTitlePunjabiCh;
    public String urdu;
    /**
     * This is a plain int, so an instance built with the no-argument constructor has paragraph 0
     * until setParagraph is called, while every String field starts as null.
     */
    public int paragraph;

    public PanktiDataClass() {
    }

    /**
     * Arguments are assigned in declaration order, so swapping two String arguments at a call site
     * still compiles and stores them in the wrong fields. The last argument, paragraphNum, is
     * stored as paragraph.
     */
    public PanktiDataClass(String punjabiPankti, String larivaarPankti, String englishPankti, String hindiPankti, String punjabiTranslation, String englishTranslation, String spanishTranslation, String baniTitlePunjabiCh, String urdu, int paragraphNum) {
        this.punjabiPankti = punjabiPankti;
        this.larivaarPankti = larivaarPankti;
        this.englishPankti = englishPankti;
        this.hindiPankti = hindiPankti;
        this.punjabiTranslation = punjabiTranslation;
        this.englishTranslation = englishTranslation;
        this.spanishTranslation = spanishTranslation;
        this.baniTitlePunjabiCh = baniTitlePunjabiCh;
        this.urdu = urdu;
        this.paragraph = paragraphNum;
    }

    @Override
    public String toString() {
        // paragraph is printed between single quotes like the strings, for example paragraph='3',
        // although it is an int. Null fields print as the word null.
        return "PanktiDataClass{" +
                "punjabiPankti='" + punjabiPankti + '\'' +
                ", larivaarPankti='" + larivaarPankti + '\'' +
                ", englishPankti='" + englishPankti + '\'' +
                ", hindiPankti='" + hindiPankti + '\'' +
                ", punjabiTranslation='" + punjabiTranslation + '\'' +
                ", englishTranslation='" + englishTranslation + '\'' +
                ", spanishTranslation='" + spanishTranslation + '\'' +
                ", baniTitlePunjabiCh='" + baniTitlePunjabiCh + '\'' +
                ", urdu='" + urdu + '\'' +
                ", paragraph='" + paragraph + '\'' +
                '}';
    }

    public String getPunjabiPankti() {
        return punjabiPankti;
    }

    public void setPunjabiPankti(String punjabiPankti) {
        this.punjabiPankti = punjabiPankti;
    }

    public String getLarivaarPankti() {
        return larivaarPankti;
    }

    public void setLarivaarPankti(String larivaarPankti) {
        this.larivaarPankti = larivaarPankti;
    }

    public String getEnglishPankti() {
        return englishPankti;
    }

    public void setEnglishPankti(String englishPankti) {
        this.englishPankti = englishPankti;
    }

    public String getHindiPankti() {
        return hindiPankti;
    }

    public void setHindiPankti(String hindiPankti) {
        this.hindiPankti = hindiPankti;
    }

    public String getPunjabiTranslation() {
        return punjabiTranslation;
    }

    public void setPunjabiTranslation(String punjabiTranslation) {
        this.punjabiTranslation = punjabiTranslation;
    }

    public String getEnglishTranslation() {
        return englishTranslation;
    }

    public void setEnglishTranslation(String englishTranslation) {
        this.englishTranslation = englishTranslation;
    }

    public String getSpanishTranslation() {
        return spanishTranslation;
    }

    public void setSpanishTranslation(String spanishTranslation) {
        this.spanishTranslation = spanishTranslation;
    }

    public String getBaniTitlePunjabiCh() {
        return baniTitlePunjabiCh;
    }

    public void setBaniTitlePunjabiCh(String baniTitlePunjabiCh) {
        this.baniTitlePunjabiCh = baniTitlePunjabiCh;
    }

    public String getUrdu() {
        return urdu;
    }

    public void setUrdu(String urdu) {
        this.urdu = urdu;
    }

    public int getParagraph() {
        return paragraph;
    }

    /**
     * Any int is accepted, including zero and negatives, and nothing ties it to the other fields.
     */
    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }
}
