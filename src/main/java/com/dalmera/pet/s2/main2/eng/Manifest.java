package com.dalmera.pet.s2.main2.eng;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * The value is this package name followed by ".permission.C2D_MESSAGE".
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalmera.pet.s2.main2.eng.permission.C2D_MESSAGE";
    }
}
