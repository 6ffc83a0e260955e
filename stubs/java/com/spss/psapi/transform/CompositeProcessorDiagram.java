// Stand-in for the server API's sub-diagram: its processors, an input and an output connector, and
// the links between processors.
package com.spss.psapi.transform;

import com.spss.psapi.PredictiveServerException;

import java.util.ArrayList;
import java.util.List;

public class CompositeProcessorDiagram
{
    private final List<Processor> processors = new ArrayList<Processor>();
    private final List<Processor[]> links = new ArrayList<Processor[]>();
    private final DiagramConnector outputConnector = new DiagramConnector("output");

    public CompositeProcessorDiagram()
    {
        processors.add(new DiagramConnector("input"));
        processors.add(outputConnector);
    }

    /** Adds a new processor of the type under the id. */
    public Processor addProcessor(String id, String type)
    {
        Processor processor = new Processor(id, type);
        processors.add(processor);
        return processor;
    }

    /** The processors that the filter accepts; this diagram holds no nested diagrams to recurse into. */
    public List<Processor> findAll(ProcessorFilter filter, boolean recursive)
    {
        List<Processor> found = new ArrayList<Processor>();
        for (Processor p : processors)
            if (filter.accept(p))
                found.add(p);
        return found;
    }

    /** Removes the processors and their links. */
    public void deleteAll(List<Processor> deleted)
    {
        processors.removeAll(deleted);
        links.removeIf(l -> deleted.contains(l[0]) || deleted.contains(l[1]));
    }

    /** The processor with the id, or null. */
    public Processor findByID(String id)
    {
        for (Processor p : processors)
            if (p.getID().equals(id))
                return p;
        return null;
    }

    public void link(Processor from, Processor to) throws PredictiveServerException
    {
        if (!processors.contains(from) || !processors.contains(to))
            throw new PredictiveServerException("Cannot link " + from + " to " + to + ": not in the diagram");
        links.add(new Processor[] {from, to});
    }

    public DiagramConnector getOutputConnector()
    {
        return outputConnector;
    }

    public List<Processor> getProcessors()
    {
        return new ArrayList<Processor>(processors);
    }

    /** The links, each as "from -> to" by processor id. */
    public List<String> getLinks()
    {
        List<String> result = new ArrayList<String>();
        for (Processor[] l : links)
            result.add(l[0].getID() + " -> " + l[1].getID());
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        for (Processor p : processors)
            text.append(p).append('\n');
        for (String l : getLinks())
            text.append(l).append('\n');
        return text.toString();
    }
}
