package com.ibm.spss.dataview.peer;

import com.ibm.spss.dataview.Copyright;
import com.pasw.core.property.descriptor.DefaultStructure;
import com.pasw.core.property.descriptor.DefaultStructureDefinition;
import com.pasw.core.property.descriptor.StringProperty;
import com.pasw.framework.common.core.Structure;
import com.spss.adv.schema.jaxb.AccessPlan;
import com.spss.adv.schema.jaxb.BomClassMemberType;
import com.spss.adv.schema.jaxb.BomClassType;

/**
 * A Name/Id pair.
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2013\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class NameIdPair
{
    /**
     * The @see DefaultStructureDefinition.
     */
    public final static DefaultStructureDefinition def = new DefaultStructureDefinition("NameId_Type");

    /**
     * The object id tag.
     */
    public static final String  objectIdTag = "objectId";

    /**
     * The name tag.
     */
    public static final String  nameTag = "name";

    static
    {
        def.addAttribute(new StringProperty(objectIdTag));
        def.addAttribute(new StringProperty(nameTag));
    }

    /**
     * Constructor given a structure.
     *
     * @param src The @see Structure.
     */
    public NameIdPair(Structure src)
    {
        this(src, false);
    }

    /**
     * Constructor given a structure.
     *
     * @param src The @see Structure.
     * @param strip Whether to strip package name for display.
     */
    public NameIdPair(Structure src, boolean strip)
    {
        if (src != null)
        {
            objectId = (String)src.getAttributeValue(objectIdTag);
            name = (String)src.getAttributeValue(nameTag);
        }
        else
        {
            objectId = "\u0007";
            name = "";
        }
        stripPackage = strip;
    }

    /**
     * Constructor given a BomClassType object.
     *
     * @param src The @see BomClassType object.
     */
    public NameIdPair(BomClassType src)
    {
        if (src != null)
        {
            String ns = src.getPackage();
            if (ns != null && ns.isEmpty() == false)
                name = ns + '.' + src.getClassName();
            else
                name = src.getClassName();
            objectId = src.getClassId();
        }
        else
        {
            objectId = "";
            name = "";
        }
        stripPackage = true;
    }

    /**
     * Constructor given a BomClassMemberType object.
     *
     * @param bomClassMember The @see BomClassMemberType object.
     */
    public NameIdPair(BomClassMemberType bomClassMember)
    {
        if (bomClassMember != null)
        {
            name = bomClassMember.getName();
            objectId = bomClassMember.getId();
        }
        else
        {
            objectId = "";
            name = "";
        }
    }

    /**
     * Constructor given an AccessPlan object.
     *
     * @param accessPlan The @see AccessPlan object.
     */
    public NameIdPair(AccessPlan accessPlan)
    {
        if (accessPlan != null)
        {
            name = accessPlan.getName();
            objectId = accessPlan.getId();
        }
        else
        {
            objectId = "";
            name = "";
        }
    }

    /**
     * Get the object Id.
     *
     * @return the object Id.
     */
    public String getId()
    {
        return objectId;
    }

    /**
     * Utility method to get the control value of this pair.
     * @return the structure.
     */
    public Structure getControlValue()
    {
        return new DefaultStructure(def, new Object[] {objectId, name});
    }

    /**
     * Equality is based on the object id only.
     *
     * {@link Object#equals}
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean equals = false;
        if (obj != null && obj instanceof NameIdPair)
        {
            NameIdPair info = (NameIdPair)obj;
            equals = objectId.equals(info.getId());
        }
        return equals;
    }

    /**
     * {@link Object#hashCode}
     */
    @Override
    public int hashCode()
    {
        return objectId.hashCode();
    }

    /**
     * {@link Object#toString}
     */
    @Override
    public String toString()
    {
        if (stripPackage)
            return name.substring(name.lastIndexOf('.') + 1);
        return name;
    }

    // the object id
    private final String objectId;

    // the name string
    private final String name;

    // Whether to strip the package from display.
    private boolean stripPackage;
}
