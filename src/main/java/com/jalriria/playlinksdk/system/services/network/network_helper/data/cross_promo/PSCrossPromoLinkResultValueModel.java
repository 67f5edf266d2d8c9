/*
 * Describes one cross-promo link entry as parsed by Gson. An entry has a name and description, the
 * placements it applies to, a template URL and orientation, and start and end dates. The fields
 * and JSON keys use snake_case to match the payload, while the getters use camelCase names. The
 * dates and orientation stay strings, so any parsing, or any check against the current time,
 * happens outside this class.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PSCrossPromoLinkResultValueModel {

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("placements")
    @Expose
    public ArrayList<String> placements;

    @SerializedName("template_url")
    @Expose
    public String template_url;

    @SerializedName("start_date")
    @Expose
    public String start_date;

    @SerializedName("end_date")
    @Expose
    public String end_date;

    @SerializedName("template_orientation")
    @Expose
    public String template_orientation;

    /**
     * The parameters follow field order. The placements list is stored by reference, so later
     * edits to the caller's list show through getPlacements.
     */
    public PSCrossPromoLinkResultValueModel(String name,
                                            String description,
                                            ArrayList<String> placements,
                                            String template_url,
                                            String start_date,
                                            String end_date,
                                            String template_orientation) {
        this.name = name;
        this.description = description;
        this.placements = placements;
        this.template_url = template_url;
        this.start_date = start_date;
        this.end_date = end_date;
        this.template_orientation = template_orientation;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return end_date;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPlacements() {
        return placements;
    }

    public String getStartDate() {
        return start_date;
    }

    public String getTemplateOrientation() {
        return template_orientation;
    }

    public String getTemplateUrl() {
        return template_url;
    }

}
