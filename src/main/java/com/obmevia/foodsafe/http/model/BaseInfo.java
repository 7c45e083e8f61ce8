/*
 * Empty base whose only effect is making subclasses java.io.Serializable.
 */
package com.obmevia.foodsafe.http.model;

import java.io.Serializable;

public class BaseInfo implements Serializable {
}
