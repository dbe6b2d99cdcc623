/*
 * Gson model of the module-info response, where resultData becomes a list of Module entries, each
 * holding a code, a name and a URL. Module implements DiffCallBack.DiffContent, so two lists of
 * modules can be compared item by item.
 */
package com.galratec.module_enterprise.bean;

import androidx.annotation.RestrictTo;

import com.galratec.module_enterprise.ui.util.DiffCallBack;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class EnterpriseModuleInfoResponse {

    @SerializedName("resultData")
    public ArrayList<Module> mModules;

    @SerializedName("resultCode")
    public int resultCode;

    @SerializedName("resultMsg")
    public String resultMsg;

    public static class Module implements DiffCallBack.DiffContent<Module> {
        @SerializedName("moduleCode")
        public String moduleCode;
        @SerializedName("moduleName")
        public String moduleName;
        @SerializedName("moduleUrl")
        public String moduleUrl;

        /**
         * Reference identity, so the same module parsed from two responses counts as two different
         * items.
         */
        @Override
        public boolean areItemsTheSame(Module item) {
            return item == this;
        }

        @Override
        public boolean areContentsTheSame(Module o) {
            if (this == o) return true;
            // An instance of a subclass never matches. The three fields are then compared
            // null-safely, with two nulls counting as equal.
            if (o == null || getClass() != o.getClass()) return false;
            Module module = (Module) o;
            return Objects.equals(this.moduleCode, module.moduleCode) && Objects.equals(this.moduleName, module.moduleName) && Objects.equals(this.moduleUrl, module.moduleUrl);
        }
    }
}
