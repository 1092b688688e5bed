/*
 * Keeps one shared registry of offered and dependency components, each keyed by id, plus a cache
 * of dependency-expression parsers keyed by an id the caller chooses. addComponents and the init
 * methods fill the two component maps. parse and parseComponentCondition each create or reuse a
 * cached DependencyParser and parse it only once. getInternalMatching and parseComponentCondition
 * then walk the parsed tree and look up each node's ids in the dependency map.
 * computeMatchingComponent records on each dependency component the offered components that match
 * it, which getInternalMatching later reads.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import com.st.microxplorer.plugins.thirdparty.xml.Components;
import com.st.microxplorer.plugins.thirdparty.xml.FilterComponent;
import com.st.microxplorer.plugins.thirdparty.xml.ThirdPartySwPack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DependencySolver {

	/**
	 * Offered components by id: addComponents keeps the first component stored for an id, while
	 * initComponent overwrites it.
	 */
	private HashMap<Long, FilterComponent> offerDb;

	private HashMap<Long, FilterComponent> dependencyDb;
	/**
	 * A cached parser is reused as it is, so a later expression passed for the same id is ignored
	 * until clear is called.
	 */
	private  HashMap<Long, DependencyParser> parsers = new HashMap<Long,DependencyParser>();

	/**
	 * Created eagerly and reached only through getInstance, because the constructor is private.
	 */
	private static final DependencySolver dependencySolver = new DependencySolver();

	private DependencySolver() {
		offerDb = new HashMap<Long, FilterComponent>();
		dependencyDb = new HashMap<Long, FilterComponent>();

	}

	public static DependencySolver getInstance() {
		return dependencySolver;
	}
	
	public void clear(){
		offerDb.clear();
		dependencyDb.clear();
		parsers.clear();
	}

	/**
	 * Returns true when at least one id was new to either map. All offers are registered before
	 * any dependency. Example: a pack whose ids are all already known returns false.
	 */
	public boolean addComponents(ThirdPartySwPack swPack)
	{
		boolean bRes = false;

		List<Components> swComponents = swPack.getComponentList();
		Long id = -1L;
		for(Components cmp : swComponents)
		{
			List<FilterComponent> fcomps = cmp.getOfferComponents();
			for(FilterComponent fcomp :fcomps)
			{
				id = fcomp.getId();
				if(!offerDb.containsKey(id))
				{
					offerDb.put(id, fcomp);
					bRes = true;
				}
			}
		}
		for(Components cmp : swComponents)
		{
			//Find dependencies components
			List<FilterComponent> fcomps = cmp.getDependencyComponents();
			for(FilterComponent fcomp :fcomps)
			{
				id = fcomp.getId();
				if(!dependencyDb.containsKey(id))
				{
					dependencyDb.put(id, fcomp);
					bRes = true;
				}
			}
		}
		return bRes;
	}



	/**
	 * Unlike addComponents, putAll replaces a component already stored under the same id.
	 */
	public void initComponent(HashMap<Long, FilterComponent> offer) {
		offerDb.putAll(offer);
	}

	public void initDependency(HashMap<Long, FilterComponent> dependency) {
		dependencyDb.putAll(dependency);
	}

	/**
	 * Returns the map held by the solver itself, so any change the caller makes is seen by every
	 * later lookup.
	 */
	public HashMap<Long, FilterComponent> getDependency() {
		return dependencyDb;
	}
	
	public FilterComponent getDependency(Long id){
		return dependencyDb.get(id);
	}

	public HashMap<Long, FilterComponent> getOffer() {
		return offerDb;
	}
	
	public FilterComponent getOffer(Long id){
		return offerDb.get(id);
	}
	
	
	/**
	 * Returns null when no parser is cached for the id.
	 */
	public DependencyParser getParser(Long uniqueId) {
				
		if(parsers.containsKey(uniqueId))
		{
			return parsers.get(uniqueId);
		}
		return null;
	}
	
	/**
	 * A null parser is ignored; any other parser replaces the one cached for the id.
	 */
	public void setParser(DependencyParser parser, Long uniqueId) {
		if(parser != null)
		{
			parsers.put(uniqueId, parser);
		}
	}
	
	/**
	 * The dependency string is read only when no parser is cached yet, and parse runs only if the
	 * cached parser has not parsed before.
	 */
	public void parse(String condition, String dependency, Long uniqueId) {
		DependencyParser parser = null;
		boolean parsed = false;
		
		if(parsers.containsKey(uniqueId))
		{
			parser = parsers.get(uniqueId);			
		}
		else
		{
			parser = new DependencyParser(dependency);
			parsers.put(uniqueId, parser);			
		}		
		
		parsed = parser.isParsed();
		if(!parsed){
			parsed = parser.parse();		
		}
	}

	/**
	 * Returns an empty list unless a parsed parser with a true result is cached. For each terminal
	 * id found in dependencyDb, it appends the ids from that component's comma-separated
	 * internal-matching string, which searchMatchingCmp fills. Duplicates are kept: "4,7" on two
	 * terminals gives 4,7,4,7.
	 */
	public List<Long> getInternalMatching(String dependency, Long uniqueId)
	{
		List<Long> cmpId = new ArrayList<Long>();;
		DependencyParser parser = null;
		
		if(parsers.containsKey(uniqueId))
		{
			parser = parsers.get(uniqueId);
			if(parser.getResult())
			{
				DependencyNode root = parser.getRoot();
				DependencyNode n = root;
				do
				{
					n = parser.getNextTerminal(n);
					if(n != null)
					{
						List<String> ids = n.getId();
						for(String s : ids)
						{	
							// A non-numeric id throws NumberFormatException out of this method.
							Long id = Long.valueOf(s);
							FilterComponent f = dependencyDb.get(id);

							//Find each matching with this dependency components
							if(f != null){
								String matchings = f.getInternalMatchingCmp();
								if(matchings != null && !matchings.isEmpty())
								{
									String[] matchingArray = matchings.split(",");
									for(int i = 0; i < matchingArray.length; i++)
									{
										cmpId.add(Long.valueOf(matchingArray[i]));
									}
								}
							}
						}
					}
				} while (n != null);
			}
		}
		return cmpId;
	}

	/**
	 * Returns true when at least one matched dependency component is found, counting each one once
	 * for the whole pack.
	 */
	public boolean computeMatchingComponent(ThirdPartySwPack sw){
		List<Components> swComponents = sw.getComponentList();
		List<FilterComponent> dependencies = new ArrayList<FilterComponent>();
		boolean bUpdate = false;
		for(Components cmp : swComponents)
		{
			List<FilterComponent> allOfferCmp = cmp.getOfferComponents();
			for(FilterComponent f : allOfferCmp )
			{
				if(f !=  null && !f.getCmpDependencies().isEmpty() )
				{
					List<FilterComponent> matching = searchMatchingCmp(f);
					if(matching != null && !matching.isEmpty())
					{
						for(FilterComponent f1 :matching){
							if(!dependencies.contains(f1))
							{
								dependencies.add(f1);
								bUpdate = true;
							}
						}
					}
				}
			}

		}

		return bUpdate;
	}


	/**
	 * Returns null when the condition is empty. The parser is cached under the component's own id,
	 * so its dependency expression is read only on the first call.
	 */
	public  DependencyNeeded parseComponentCondition(FilterComponent filterComponent){
		HashMap<FilterComponent, Long> dependencies = new HashMap<FilterComponent, Long>() ;
		HashMap<FilterComponent, Long> map = new HashMap<FilterComponent, Long>() ;
		DependencyNeeded dependencyNeeded = null;
		DependencyParser parser = null;
		FilterComponent f = null;
		String condition = filterComponent.getCondition();
		String token = "";
		boolean parsed = false;
		boolean processNode = false;
		long uniqueId = filterComponent.getId();

		if(!condition.isEmpty()){

			dependencyNeeded = new DependencyNeeded(condition);

			if(parsers.containsKey(uniqueId))
			{
				parser = parsers.get(uniqueId);
			}
			else
			{
				parser = new DependencyParser(filterComponent.getCmpDependencies());
				parsers.put(uniqueId, parser);
			}			

			parsed = parser.isParsed();
			if(!parsed){
				parsed = parser.parse();	
			}

			if(parsed){

				// Visit state is reset before each walk; a false return is only logged and the
				// walk still runs.
				boolean res = parser.unMarkNode();
				if(!res){
					System.out.println("Error Parser node is empty");

				}
				DependencyNode next = parser.getRoot();
				DependencyNode n = next;
				// Walks the nodes until the parser runs out and an exception ends the loop
				do
				{
					try
					{ 	
						n = parser.getNextNode(n);
						if(n.getId().isEmpty())
						{
							// In a do-while, continue jumps to the loop test, so a node with no
							// ids is skipped without ending the walk.
							continue;
						}
						else
						{
							token = n.getKeilToken();						
							List<String> ids = n.getId();

							for(String id :ids)
							{
								Long l = Long.parseLong(id);
								f = dependencyDb.get(l);
								if(f!= null){
									// For a component named by several ids in one node, the first
									// id seen is kept.
									if(!dependencies.containsKey(f)){
										dependencies.put(f, l);
									}
								}
							}
							// f is the component of the node's last id; a node whose last id is
							// unknown is skipped and the walk goes on.
							if(f != null)
								dependencyNeeded.addDependency(f.getId(), n, token, dependencies);
							// dependencies is replaced rather than cleared, so the map given to
							// addDependency is not changed afterwards.
							map.putAll(dependencies);
							dependencies = new HashMap<FilterComponent, Long>() ;  
						}
					}
					catch (Exception e)
					{
						processNode = true;
					}

				}while(processNode == false);
			}
			// Also set when parsing fails, in which case map is empty.
			dependencyNeeded.setDependency(map);
		}
		return dependencyNeeded;
	}

	/**
	 * Uses a new parser rather than the cache. Each terminal id found in dependencyDb is checked
	 * against every offered component with a different id. A match is recorded as internal when
	 * the names are equal and as external otherwise.
	 */
	private List<FilterComponent> 	searchMatchingCmp(FilterComponent filterComponent){
		String logicalExpression = filterComponent.getCmpDependencies();
		DependencyParser parser = new DependencyParser(logicalExpression);
		boolean bRet = false;
		List<FilterComponent> matchComponents = new ArrayList<>();
		FilterComponent f1 = null;


		bRet = parser.parse();
		if(bRet)	
		{
			DependencyNode next = parser.getRoot();
			do
			{
				next = parser.getNextTerminal(next);
				if(next != null)
				{
					List<String> ids = next.getId();
					for(String s : ids)
					{
						Long l = Long.parseLong(s);
						// Find the dependency
						f1 = dependencyDb.get(l);
						if(f1 != null && !matchComponents.contains(f1))
						{
							// Find each matching with this dependency components
							for( FilterComponent f2 : offerDb.values())
							{

								if(f1.isMatching( f2 )  && (f1.getId() != f2.getId())){
									//Add matching component
									f1.addMatchingCmp(f2.getId());
									if(f1.getName().contentEquals(f2.getName()))
									{
										f1.addInternalMatchingCmp(f2.getId());
									}
									else
									{
										f1.addExternalMatchingCmp(f2.getId());
									}
								}
							}

							// Only dependency components with at least one recorded match are
							// returned.
							if(!f1.getMatchingCmp().isEmpty())
							{
								matchComponents.add(f1);
							}

						}
					}
				}

			} while(next != null);

		}

		return matchComponents;
	}
}
