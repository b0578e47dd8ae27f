package com.midaza.travelyourearth.villager;

/**
 * The rarity of an illegal trade: it sets the level cost and the default number of uses of its offer.
 */
public enum IllegalRarity {
    /** 2 levels · 3 uses. */
    COMMON(2, 3),
    /** 4 levels · 2 uses. */
    RARE(4, 2),
    /** 6 levels · 1 use. */
    STRANGE(6, 1);

    /**
     * rarityStep derives 0, 1 and 2 from (levelCost − 2) / 2. Costs must stay 2 apart starting at
     * COMMON's 2, or the steps shift.
     */
    private final int levelCost;
    private final int defaultMaxUses;

    IllegalRarity(int levelCost, int defaultMaxUses) {
        this.levelCost = levelCost;
        this.defaultMaxUses = defaultMaxUses;
    }

    /** The level cost of this rarity. */
    public int levelCost() {
        return levelCost;
    }

    /** The offer's default maxUses. */
    public int defaultMaxUses() {
        return defaultMaxUses;
    }
}
