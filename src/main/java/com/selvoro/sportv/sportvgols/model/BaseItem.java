/*
 * Empty superclass with no members; Result only accepts element types that extend it.
 */
package com.selvoro.sportv.sportvgols.model;

public class BaseItem {
}
