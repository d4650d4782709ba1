// Stand-in for MaterialNavigationDrawer (MaterialSectionListener), not the real library; see README "Stand-ins".
package it.neokree.materialnavigationdrawer.elements.listeners;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;

/**
 * Stand-in for MaterialSectionListener of MaterialNavigationDrawer (it.neokree); not the real
 * library. Runs when its section is tapped.
 */
public interface MaterialSectionListener {

    void onClick(MaterialSection section);
}
