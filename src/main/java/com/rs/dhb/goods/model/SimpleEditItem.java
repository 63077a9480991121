/*
 * A mutable bundle of public fields that the quantity input reads its limits from and writes
 * inputNumber back to. The limits use different units: maxStock and limitNumber are in base units,
 * while minOrder is in orderUnit. Comparing them needs cvsNumber; for example, with orderUnit
 * "container_units" and cvsNumber 12, a minOrder of 2 is 24 base units.
 */
package com.rs.dhb.goods.model;

/**
 * The limits and texts that a quantity input edits one cart entry with.
 */
public class SimpleEditItem {
    /** Highest quantity the stock allows, in base units. */
    public double maxStock;
    /** Minimum order, in order units. */
    public double minOrder;
    /** Highest quantity that may be entered, in base units. */
    public double limitNumber;
    /** Base units in one container. */
    public double cvsNumber;
    /** "base_units" or "container_units": the unit the minimum order is given in. */
    public String orderUnit;
    /** "base_units" or "container_units": the unit the quantity is entered in. */
    public String chosenUnit;
    public String baseUnit;
    /** Info line shown while typing, e.g. "2箱起订        1箱=12瓶        库存30". */
    public String info;
    /** The quantity currently in the input. */
    public String inputNumber;
    /** Name of the unit the quantity is entered in. */
    public String unit;
}
