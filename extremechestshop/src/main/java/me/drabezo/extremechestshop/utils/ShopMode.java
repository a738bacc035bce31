/*
 * Names the two shop modes that are read from the chest's mode item.
 */
package me.drabezo.extremechestshop.utils;

public enum ShopMode
{
	EDITION, SHOP
}
