// Plain stand-in of Minecraft's AdvancementProgress for running the mod here: done once every criterion is granted.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> granted = new HashSet<>();

    public AdvancementProgress(List<String> criteria) {
        this.criteria = criteria;
    }

    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && granted.add(criterion);
    }

    /**
     * Every criterion must be granted here; Minecraft needs one criterion from each requirement
     * group.
     */
    public boolean isDone() {
        return !criteria.isEmpty() && granted.containsAll(criteria);
    }

    public CriterionProgress getCriterion(String criterion) {
        return criteria.contains(criterion) ? new CriterionProgress(granted.contains(criterion)) : null;
    }

    public record CriterionProgress(boolean isDone) {
    }
}
