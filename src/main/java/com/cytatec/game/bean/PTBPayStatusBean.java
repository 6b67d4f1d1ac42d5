package com.cytatec.game.bean;

/**
 * Declares an empty type with no fields or methods.
 */
public class PTBPayStatusBean {
}
