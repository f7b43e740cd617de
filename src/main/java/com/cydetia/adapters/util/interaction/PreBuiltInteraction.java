/*
 * Base for interactions created from configuration. factory loads the class named by the element's
 * name attribute by reflection, so that class needs a public no-argument constructor and must
 * extend this type. It fills logger, config and lsm before calling load, so subclasses can use
 * them there. Any failure, including a wrong cast or an error in load, is logged and null is
 * returned.
 */
package com.cydetia.adapters.util.interaction;

import com.cydetia.adapters.util.design.RunNode;
import com.cydetia.adaptersx.IInteraction;
import com.cydetia.common.IConfig;
import com.cydetia.common.ILogger;
import com.melnero.util.LocaleStringManager;

import org.dom4j.Element;

public abstract class PreBuiltInteraction implements IInteraction {
    
    ILogger logger;
    IConfig config;
    LocaleStringManager lsm;
    
    public static final PreBuiltInteraction factory (RunNode xmlRoot, Element element, IConfig config, LocaleStringManager lsm) {
        String iClass = element.attribute("name").getValue();
        try {
            PreBuiltInteraction iUtil = (PreBuiltInteraction) Class.forName(
                iClass).newInstance();
            iUtil.logger = config.getContainerServices().getLogger();
            iUtil.config = config;
            iUtil.lsm    = lsm;
            iUtil.load(xmlRoot, element);
            return iUtil;
        } catch (Exception e) {
            config.getContainerServices().getLogger().error("Could not create Interactuion Utility," + iClass + " :" + e.getMessage());
            return null;
        }
    }
    public abstract void load(RunNode xmlRoot, Element element);
}
