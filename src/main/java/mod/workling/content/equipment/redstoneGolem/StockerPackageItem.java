/*
 * A PackageItem subtype that adds no behaviour of its own; its constructor only hands the item
 * properties to PackageItem.
 */
package mod.workling.content.equipment.redstoneGolem;

import mod.workling.content.logistics.box.PackageItem;

/** The Stocker's own package: one its golem recovers and unpacks when it is left lying about. */
public class StockerPackageItem extends PackageItem {

    public StockerPackageItem(Properties properties) {
        super(properties);
    }
}
