/*
 * Three parameterless getters; a page answers with the identifiers of the level it currently
 * shows.
 */
package com.galratec.module_contact.interfaces;

/**
 * Implemented by the team browser's pages: which enterprise, department and group a page shows,
 * so the hosting activity can title and search it.
 */
public interface IEnterPriseFeedback {
    String getEnterPriseId();

    String getDepartmentId();

    String getGroupId();
}
