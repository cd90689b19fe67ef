/*
 * Holds a pair of strings, the word that was not found and the word it should be, with a
 * no-argument constructor, getters, setters and a toString that prints both.
 */
package com.torretra.gutka.pojos;

public class FuzzySp {
    public String wordNotFound;
    public String shouldBe;

    public FuzzySp(){
    }

    /**
     * Stores both values as given, and null is accepted for either.
     */
    public FuzzySp(String wordNotFound, String shouldBe) {
        this.wordNotFound = wordNotFound;
        this.shouldBe = shouldBe;
    }

    public String getWordNotFound() {
        return wordNotFound;
    }

    public void setWordNotFound(String wordNotFound) {
        this.wordNotFound = wordNotFound;
    }

    public String getShouldBe() {
        return shouldBe;
    }

    public void setShouldBe(String shouldBe) {
        this.shouldBe = shouldBe;
    }

    @Override
    public String toString() {
        return "FuzzySp{" +
                "wordNotFound='" + wordNotFound + '\'' +
                ", shouldBe='" + shouldBe + '\'' +
                '}';
    }
}
