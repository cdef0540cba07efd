package com.dalmera.pet.s2.minigame.data;

/**
 * The minigames' name for the app's how-to-play record: one store, so a guide seen once stays
 * seen wherever it is asked about.
 */
public class HowToPlayData extends com.dalmera.pet.s2.data.HowToPlayData {
}
