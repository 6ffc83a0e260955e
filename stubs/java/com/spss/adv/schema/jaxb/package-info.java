// Stand-in for the data view schema: the classes that the stand-in service binds its data view
// documents to with JAXB.
@XmlAccessorType(XmlAccessType.FIELD)
package com.spss.adv.schema.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
