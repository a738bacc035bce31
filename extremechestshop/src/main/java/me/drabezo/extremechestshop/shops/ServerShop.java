/*
 * Declares an empty class, ServerShop, with no fields or methods.
 */
package me.drabezo.extremechestshop.shops;

public class ServerShop
{
}
