/*
 * Sends a bearer-token GET or POST request to a URL from the inputs and feeds the response body,
 * chunk by chunk, into an incremental JSON parser that turns it into outputs. execute creates the
 * request and the parser for each call. The client then calls back onHeader to pass on the content
 * type and onChunk to parse data and keep a short sample of the body. Errors from chunk parsing
 * are stored and rethrown once the send returns. paginate relies on the state execute leaves
 * behind and either reports a recorded HTTP failure or sets the next page URL.
 */
package TalriTra;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Hashtable;

public class LinkedInRequestHandler implements ServiceExecutor,QueryHandler,ProgressListener,ResultSource
{
	//reserved output names for paging information
 	private static final String OFFSET_KEY="__offset__";
 	private static final String TOTAL_RESULTS_KEY="__totalResults__";
 	private static final String RESULTS_PER_PAGE_KEY="__resultsPerPage__";
 	/**
 	 * Paging href and rel values land under these names, and paginate pairs them by index, so the
 	 * nth href belongs to the nth rel.
 	 */
 	private static final String PAGING_URL_KEY="__pagingurl__";
	private static final String PAGING_DIRECTION_KEY="__pagindirection__";
	/**
	 * The cap is checked only before each write, so a 900-byte sample plus a 500-byte chunk grows
	 * to 1400 bytes.
	 */
	private static final int MAX_SAMPLE_BYTES=1000;
	
	//error flag
	private boolean hasError=false;
	private HttpClient httpRequest;
 	private String url="";
	private JsonParser jsonParser;
 	private Exception error=null;
 	/**
 	 * paginate reports this start of the body when the item has no message attribute, and execute
 	 * reparses it after an HTTP error.
 	 */
 	private ByteArrayBuffer sampleBuffer=new ByteArrayBuffer();
 	
 	/*
    * Support LinkedIn pagination using REST
	*/
	@Override
	public void paginate(ExecutionContext ctx) throws SchemaException
	{
		//no more paging if an error was already encountered
		if(hasError)
		{
			String respErrorMessage="";
			// A null or empty message attribute falls back to the sampled body, and the HTTP
			// status becomes the exception's first argument.
			if(!StringUtils.isNullOrEmpty(ctx.getItem().getAttribute("message")))
			{
				respErrorMessage=ctx.getItem().getAttribute("message");
			}else
			{
				respErrorMessage=sampleBuffer.asString();
			}

			throw new SchemaException(httpRequest.getStatusCode()+"", respErrorMessage);
		}
		
		// Only the last rel counts. With rels prev and next, dir is 2, so index 1 (next) is
		// checked and the href at index 1 is appended to the API host.
		int dir=ctx.getItem().getAttributeCount(PAGING_DIRECTION_KEY);
		if(dir>0 && StringUtils.equalsIgnoreCase(ctx.getItem().getAttributeAt(PAGING_DIRECTION_KEY, dir-1),"next") )
		{
		      url="https://api.linkedin.com"+ctx.getItem().getAttributeAt(PAGING_URL_KEY,dir-1);
		      ctx.setOutput("rows@next", url);
		}
	      
	       // The item is pushed whether or not a next page was found.
	       ctx.pushItem();
	}
	
	/*
	 * Executes the request and parses the JSON response
	 */
	@Override
	public void execute(ExecutionContext ctx) throws SchemaException
	{
		boolean readContent=false;
		// Reset per request so an earlier failure or response does not reach this one.
		hasError=false;
		error=null;
		sampleBuffer.reset();
		
		//request handler setup
		HttpRequestBuilder builder=new HttpRequestBuilder(ctx.getConfiguration());
		builder.setAuthorization("Bearer "+ctx.getInput("token"));
		url=ctx.getInput("url");

		builder.setUrl(url);
		builder.setOther("FireTransferForProxyAuthErrors=true");
		
		String requestType=ctx.getInput("requesttype");
		String subRepeatXpath=ctx.getInput("subRepeatElementXpath");
		// The header is left off only when the item has an id and the table is profile.
		if(ctx.getItem().getAttribute("id")==null || !StringUtils.equalsIgnoreCase(ctx.getInput("query:table"),"profile"))
		{
			builder.addHeader("X-Restli-Protocol-Version","2.0.0");
		}
		
		//json parser setup
		jsonParser=new JsonParser(ctx);
		jsonParser.setIncremental(true);
		jsonParser.setListener(this);
		jsonParser.setRepeatElementName(true,"repeatelementname");
		
		if(!StringUtils.isNullOrEmpty(subRepeatXpath))
		{
			jsonParser.setSubRepeatElementXpath(subRepeatXpath);
		}
		
		
		// Keys are paths under the json root, and values are the output names they are written to.
		Hashtable tokenToOutputKeys=new Hashtable();
		tokenToOutputKeys.put("json/paging/links/href",PAGING_URL_KEY);
		tokenToOutputKeys.put("json/paging/links/rel",PAGING_DIRECTION_KEY);
		tokenToOutputKeys.put("json/_start",OFFSET_KEY);
		tokenToOutputKeys.put("json/_count",RESULTS_PER_PAGE_KEY);
		tokenToOutputKeys.put("json/_total",TOTAL_RESULTS_KEY);
		tokenToOutputKeys.put("json/$urn","$URN");
		

		// The repeatElementXpath input is used for companystatusupdates. Otherwise the item's
		// relativexpath attribute is used, or the relativexPath input when that attribute is null
		// or empty.
		String repeatElementLoc="";
		if(StringUtils.equalsIgnoreCase(ctx.getInput("query:table"),"companystatusupdates"))
		{
			repeatElementLoc=ctx.getInput("repeatElementXpath");
		}else if(StringUtils.isNullOrEmpty(ctx.getItem().getAttribute("relativexpath")))
		{
			repeatElementLoc=ctx.getInput("relativexPath");
		}else
		{
			repeatElementLoc=ctx.getItem().getAttribute("relativexpath");
		}

		//map paging fields to reserved output names
		jsonParser.setOutputMap(tokenToOutputKeys,repeatElementLoc,true);
		
		//add request mode
		if(requestType.equals("GET"))
		{
			readContent=true;
			httpRequest=new HttpClient(builder);
			
			//params for aggregate fields
			Hashtable aggParams=new Hashtable();
			// Xpaths and names are paired by index. A repeated xpath keeps the last name, because
			// Hashtable.put replaces the earlier entry.
			for(int xj=0;xj<ctx.getInputCount("aggregatexpaths");xj++)
			{
				aggParams.put(ctx.getInputAt("aggregatexpaths",xj), ctx.getInputAt("aggregatenames",xj));
			}
			
			jsonParser.setPushRootElement(false);
			jsonParser.setRootName("json");

			//aggregate fields
			jsonParser.setAggregates(aggParams);
			jsonParser.setAggregateOutput(true);
			jsonParser.setMode(JsonParser.DEFAULT_MODE);
		}else if(requestType.equals("POST"))
		{
			readContent=true;
			builder.setContentType("application/json");
			httpRequest=new HttpClient(builder);
			// The postdata input is sent as a JSON body, and the GET branch's aggregate and root
			// settings are not applied here.
			httpRequest.setPostData(ctx.getInput("postdata"));
		}
		
		//binary chunk event handler
		httpRequest.setListener(this);
		
		//send request
		if(readContent)
		{
			try
			{
				httpRequest.send(requestType);
			}catch(SchemaException ex)
			{
				// With no HTTP status the request never got an answer: HttpClient's error goes on as it is.
				if(httpRequest.getStatusCode()==0)
					throw ex;
				// A 404 leaves hasError false and execute carries on to finish. Any other status
				// marks the handler failed and reparses the sampled body under /json, so its error
				// fields can reach the outputs before paginate raises the failure.
				if(httpRequest.getStatusCode()!=HttpURLConnection.HTTP_NOT_FOUND)
				{
					hasError=true;
					jsonParser.setListener(this);
					jsonParser.parse(sampleBuffer.asString(),"/json");
				}
			}
		}
		
		//rethrow any error raised while parsing chunks
		if(error!=null)
		{
			// The cast holds because onChunk stores only SchemaException instances in error.
			throw (SchemaException)error;
		}
		
		//end the parser if any data is pending
		jsonParser.finish();
	}
	
	/*
	 * Returns a description of the execute method.
	 * @return String containing XML description of the execute method
	 */
    @Override
    public String getDescription()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<rsb:info                     desc='Executes a request against LinkedIn.'>");
        sb.append("<input name='*'               desc='Inputs may vary depending on the request being executed.' />");
        sb.append("<output name='*'              desc='Outputs may vary depending on the request being executed.' />");
        sb.append("</rsb:info>");
        return sb.toString();
    }
    

	/**
	 * The empty callbacks ignore their events; of the listener methods, only onHeader and onChunk
	 * act.
	 */
	@Override
	public void onItems(ArrayList<ConnectionProperties> aItems)
	{
	}
	
	@Override
	public void onItem(ConnectionProperties aItem)
	{
	}

	@Override
	public void onStatus(int aStatus, String aMessage)
	{
	}
	
	@Override
	public void onNamedValue(String aName, int aStatus, String aValue)
	{
	}

	@Override
	public void onWarning(int aCode, String aDesc)
	{
	}

	@Override
	public void onCount(int aCount)
	{
	}

	@Override
	public void onMessage(int aCode, String aDesc)
	{
	}

	@Override
	public void onHeader(String aName, String aValue)
	{
		// The name is compared case-insensitively. The parser already exists here because execute
		// creates it before sending.
		if(StringUtils.equalsIgnoreCase(aName,"content-type"))
		{
			jsonParser.setContentType(aValue);
		}
	}

	@Override
	public void onDetail(int aCode, String aDesc, String aDetail)
	{
	}

	@Override
	public void onFlags(String aName, boolean[] aFlags)
	{
	}

	@Override
	public void onRecordMeta(String aName, String aEncoding, String aTotalBytes, String aNumChunks, String aMd5, boolean aInline)
	{
	}

	@Override
	public void onBinary(byte[] aName, String aEncoding, String aTotalBytes, String aNumChunks, boolean[] aFlags)
	{
	}

	@Override
	public void onText(String aText)
	{
	}


	@Override
	public void onCode(int aCode)
	{
	}

	@Override
	public void onPair(String aName, int aCode, String aValue)
	{
	}

	/*
	 * Handles received data chunks
	 */
	@Override
	public void onChunk(int aBytes, long aRecords, int aFlags, byte[] aData)
	{
		// Only chunks whose first argument equals 1 are buffered and parsed, and all others are
		// dropped.
		if(aBytes==1)
		{
			try
			{
				//buffer first 1000 bytes
				if(sampleBuffer.size()<MAX_SAMPLE_BYTES)
	     		{
					sampleBuffer.writeBytes(aData);
				}
	     		
	     		// Parsing continues after the sample is full, so the sample holds only the start
	     		// of the body.
	     		jsonParser.parseChunk(aData);
			}catch(SchemaException ex)
		    {
		    	// A later failure overwrites an earlier one, and execute rethrows the stored
		    	// exception after the send returns.
		    	error=ex;
		    }
		}
	}
}
//end class
