/*
 * Answers access questions from the role, account category and plan id kept in AppPreferences,
 * reading them afresh on each call. canUseFeature combines the role rule of isRoleAllowed with a
 * plan rule; the other methods test the role or category strings directly.
 */
package com.prirozo.session;

import android.content.Context;

import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;

public class RolePermissions {

    private Context context;

    public RolePermissions(Context context) {
        this.context = context;
    }

    /**
     * The role check must pass first; then plan 35002 allows every feature, plan 35001 allows all
     * but 15001 and 15004, and any other plan id, 0 included, denies. Example: an IDAFirm on plan
     * 35001 asking for 15004 passes the role check but is refused by the plan rule.
     */
    public boolean canUseFeature(int featureID) {

        if (isRoleAllowed(featureID)) {

            if (AppPreferences.getPlanId(context) == 35002) {
                return true;
            } else if (AppPreferences.getPlanId(context) == 35001) {

                if (featureID == 15001 || featureID == 15004) {
                    return false;
                } else {
                    return true;
                }

            }

        }
        return false;
    }

    public boolean isRoleAllowed(int featureID) {
        boolean isAllowed;

        // The role must be non-null, since a switch on a null String throws NullPointerException,
        // and matching is case-sensitive.
        switch (AppPreferences.getUserRole(context)) {
            // Manufacturer has no statements of its own and falls through to the
            // ManufacturerPartner case.
            case "Manufacturer":

            case "ManufacturerPartner":
                isAllowed = true;
                break;

            case "ManufacturerNonAdmin":
            case "ManufacturerPartnerNonAdmin":
            case "ConsultantNonAdmin":
            case "IDAFirmNonAdmin":
            case "Projectowner":
                isAllowed = false;
                break;

            case "IDAIndividual":
            case "IDAFirm": {
                // These roles are refused only feature 15001; the early return skips the shared
                // return below.
                if (featureID == 15001) {
                    return false;
                } else {
                    isAllowed = true;
                    break;
                }
            }
            case "Consultant":
            case "Contractor":
            case "Student": {
                if (featureID == 15001) {
                    return false;
                } else {
                    isAllowed = true;
                    break;
                }
            }
            // Any role not listed above is refused.
            default:
                isAllowed = false;
                break;
        }

        return isAllowed;
    }

    public boolean isManufacturer() {
        String role = AppPreferences.getUserRole(context);
        // isManufacturer, isManufacturerAccount and isManufacturerLogged apply the same
        // case-sensitive test; only the last also logs the role.
        return (role.equals("Manufacturer") || role.equals("ManufacturerPartner"));
    }

    public boolean isB2CAccount() {
        String category = AppPreferences.getUserAccountCategory(context);
        // A missing category counts as not B2C; the match ignores case.
        if (category != null) {
            return category.equalsIgnoreCase("B2C");
        } else {
            return false;
        }
    }

    public boolean isManufacturerAccount() {
        String role = AppPreferences.getUserRole(context);
        return (role.equals("Manufacturer") || role.equals("ManufacturerPartner"));
    }

    public boolean isProjectOwner() {
        // Ignores case, unlike isNotProjectOwner, which compares exactly; the two give opposite
        // answers only for the exact spelling Projectowner.
        return AppPreferences.getUserRole(context).equalsIgnoreCase("Projectowner");
    }

    public boolean isManufacturerLogged() {
        String role = AppPreferences.getUserRole(context);
        DebugLog.logError("Role: ",  "Role: " + role);
        return (role.equals("Manufacturer") || role.equals("ManufacturerPartner"));
    }

    public boolean isIdaOrManufacturer() {
        String role = AppPreferences.getUserRole(context);
        // IDAIndividual is not in this list.
        return (role.equals("IDAFirm")
                || role.equals("IDAFirm")
                || role.equals("IDAFirmNonAdmin")
                || role.equals("Manufacturer")
                || role.equals("ManufacturerNonAdmin")
                || role.equals("ManufacturerPartner")
                || role.equals("ManufacturerPartnerNonAdmin"));
    }

    public boolean isNotProjectOwner() {
        return !AppPreferences.getUserRole(context).equals("Projectowner");
    }

   public boolean hasNoPlan() {
        // A stored plan id of 0 means no plan.
        return AppPreferences.getPlanId(context) == 0;
    }
}
