package com.dalmera.pet.s2.data;

/**
 * Empty package-private class with no members.
 */
class SingletonEnforcer{
}
