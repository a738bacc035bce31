/*
 * Declares an empty class, PlayerShop, with no fields or methods.
 */
package me.drabezo.extremechestshop.shops;

public class PlayerShop
{
}
