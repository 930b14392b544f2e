/*
 * IBSwitch subtype that refers, by ID, to another IBGatewaySwitch as its pair.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.exadata.IBSwitch;

@XmlType(name = "IBGatewaySwitch", propOrder = {
    "pair"
})
public class IBGatewaySwitch extends IBSwitch {

    // Two switches naming each other form a cycle, which IDREF handles by writing only the
    // partner's ID.
    private IBGatewaySwitch pair = null;

    @XmlElement(required = true)
    @XmlIDREF
    public IBGatewaySwitch getPair() {
        return pair;
    }

    public void setPair(IBGatewaySwitch pair) {
        this.pair = pair;
    }

    
  

}
