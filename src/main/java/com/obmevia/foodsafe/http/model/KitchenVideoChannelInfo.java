package com.obmevia.foodsafe.http.model;

/**
 * A channel of a kitchen camera.
 */
public class KitchenVideoChannelInfo {
}
