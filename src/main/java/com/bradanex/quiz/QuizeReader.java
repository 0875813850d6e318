/*
 * Builds a Quiz from an XML quiz document given as a file path, an input stream or a URI. Each
 * entry point sets up a namespace-aware DOM parser with external entity loading switched off and
 * parses into the shared static document. readQuestionProperties then pulls the title,
 * descriptions, page size, design, questions and results out of it. Because every reader queries
 * that one static field, each parse replaces the document the readers use. Parser, SAX and I/O
 * failures give Quiz.InvalidQuize().
 */
package com.bradanex.quiz;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class QuizeReader {

	/**
	 * Most recently parsed document; every private reader below searches it by tag name.
	 */
	static Document document;

	// Turns off loading of external entities where the parser supports it
	private static void disableExternalEntities(DocumentBuilderFactory parserFactory) {
		String[][] features = {
				{"http://xml.org/sax/features/external-general-entities", "false"},
				{"http://xml.org/sax/features/external-parameter-entities", "false"},
				{"http://apache.org/xml/features/nonvalidating/load-external-dtd", "false"}
		};
		// Each feature is set on its own, so a feature the parser rejects is skipped without
		// stopping the others.
		for (String[] feature : features) {
			try {
				parserFactory.setFeature(feature[0], Boolean.parseBoolean(feature[1]));
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
		}
	}

	public static Quiz readQuizeFromFile(String path) {
		DocumentBuilderFactory parserFactory = DocumentBuilderFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		disableExternalEntities(parserFactory);
		File quizeFile = new File(path);
		try {
			DocumentBuilder parser = parserFactory.newDocumentBuilder();
			document = parser.parse(quizeFile);
			// Only parser configuration, SAX and I/O exceptions are caught; a missing element or
			// attribute, or non-numeric text met by the readers, propagates to the caller.
			return readQuestionProperties();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Quiz.InvalidQuize();
	}
	public static Quiz readQuizeFromInputStream(InputStream quizeStream) {
		DocumentBuilderFactory parserFactory = DocumentBuilderFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		disableExternalEntities(parserFactory);
		try {
			DocumentBuilder parser = parserFactory.newDocumentBuilder();
			document = parser.parse(quizeStream);
			return readQuestionProperties();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Quiz.InvalidQuize();
	}
	


	public static Quiz readQuizeFromUri(String uri) {
		DocumentBuilderFactory parserFactory = DocumentBuilderFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		disableExternalEntities(parserFactory);
		try {
			DocumentBuilder parser = parserFactory.newDocumentBuilder();
			
			// The string is handed to the parser as a URI, and the parser resolves and fetches it.
			document = parser.parse(uri);
			return readQuestionProperties();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Quiz.InvalidQuize();
	}
	/**
	 * Each reader searches the whole document by itself, so their order does not change the
	 * result; readShortDescritption may read the description a second time.
	 */
	private static Quiz readQuestionProperties() {
		String description = readDescritption();
		String short_description = readShortDescritption();
		String title = readTitle();
		int page_size= readPageSize();
		Quiz.quizDesignType designType = readDesignType();
		List<Question> questions = readQuestions();
		TreeMap<Integer,Result> results = readResults();
		return new Quiz(title, description,short_description, questions, results,page_size,designType);
	}
	
	private static int readPageSize() {
		NodeList nl = document.getElementsByTagName("page_size");
		// Uses the first page_size element anywhere in the document, whose text must be a plain
		// integer; without that element the page size is 1.
		if(nl.getLength()!=0){
			Node pageSize = nl.item(0);
			NodeList pageSizeChildes = pageSize.getChildNodes();
			// Every index inside the child list yields a node, so the first child's value is
			// returned; the line after the loop runs only for an element with no children.
			for (int i = 0; i < pageSizeChildes.getLength(); i++) {
				Node nPageSize = pageSizeChildes.item(i);
				if (nPageSize != null) {
					return Integer.valueOf(nPageSize.getNodeValue());
				}
			}
			return  Integer.valueOf(nl.item(0).getNodeValue());
		}
		return 1;
	}
	
	private static String readDescritption() {
		// Expects at least one description element; only the first one's leading child text is
		// used.
		NodeList nl = document.getElementsByTagName("description");
		Node description = nl.item(0);
		NodeList descChildes = description.getChildNodes();
		for (int i = 0; i < descChildes.getLength(); i++) {
			Node nDesc = descChildes.item(i);
			if (nDesc != null) {
				return nDesc.getNodeValue();
			}
		}
		return nl.item(0).getNodeValue();
	}
	
	private static String readShortDescritption() {
		NodeList nl = document.getElementsByTagName("short_description");
		if(nl.getLength()!=0){
			Node description = nl.item(0);
			NodeList descChildes = description.getChildNodes();
			for (int i = 0; i < descChildes.getLength(); i++) {
				Node nDesc = descChildes.item(i);
				if (nDesc != null) {
					return nDesc.getNodeValue();
				}
			}
			return nl.item(0).getNodeValue();
		}
		// Without a short_description element this falls back to the description cut to 25
		// characters, so a 40-character description gives its first 25 and a 10-character one
		// comes back whole.
		String description=readDescritption();
		return description.substring(0, Math.min(25, description.length()));
	}

	private static String readTitle() {
		// Expects at least one title element; only the first one's leading child text is used.
		NodeList nl = document.getElementsByTagName("title");
		Node title = nl.item(0);
		NodeList titleChildes = title.getChildNodes();
		for (int i = 0; i < titleChildes.getLength(); i++) {
			Node nTitle = titleChildes.item(i);
			if (nTitle != null) {
				return nTitle.getNodeValue();
			}
		}
		return nl.item(0).getNodeValue();
	}
	
	private static Quiz.quizDesignType readDesignType() {
		NodeList nl = document.getElementsByTagName("design");
		if(nl.getLength()!=0){
			Node design = nl.item(0);
			NodeList designChildes = design.getChildNodes();
			for (int i = 0; i < designChildes.getLength(); i++) {
				Node nDesign = designChildes.item(i);
				if (nDesign != null) {
					// The text must match an enum constant name exactly, such as GLASS, or valueOf
					// throws IllegalArgumentException.
					return Quiz.quizDesignType.valueOf(nDesign.getNodeValue());
				}
			}
			return Quiz.quizDesignType.valueOf(nl.item(0).getNodeValue());
		}
		// With no design element the quiz uses the NONE design.
		return Quiz.quizDesignType.NONE;
	}

	private static List<Question> readQuestions() {
		// Collects every question element at any depth, in document order, each with its own
		// answers.
		NodeList nl = document.getElementsByTagName("question");
		List<Question> questions= new ArrayList<Question>();
		for (int i = 0; i < nl.getLength(); i++) {
			Node nQuestion = nl.item(i);
			NodeList nlAnswers = nQuestion.getChildNodes();
			ArrayList<Answer> answers = readAnswers(nlAnswers);
			Question q = readQuestion(nQuestion, answers);
			questions.add(q);
		}
		return questions;
	}

	private static Question readQuestion(Node nQuestion, ArrayList<Answer> answers) {
		// Each question element needs both a display attribute and an integer id attribute.
		String display = nQuestion.getAttributes().getNamedItem("display").getNodeValue();
		int id = Integer.valueOf(nQuestion.getAttributes().getNamedItem("id").getNodeValue());
		return new Question(answers, id, display);
	}

	private static ArrayList<Answer> readAnswers(NodeList nlAnswers) {
		ArrayList<Answer> answers= new ArrayList<Answer>();
		for (int j = 0; j < nlAnswers.getLength(); j++) {
			Node nAnswer = nlAnswers.item(j);
			// Whitespace text between elements has no attributes, so only child nodes with
			// attributes become answers, whatever their tag. Their order here is the index that a
			// question's selection refers to.
			if (nAnswer.hasAttributes()) {
				Answer answer = createAnswer(nAnswer);
				answers.add(answer);
			}
		}
		return answers;
	}

	private static Answer createAnswer(Node nAnswer) {
		String display = nAnswer.getAttributes().getNamedItem("display").getNodeValue();
		// The score and id attributes must hold integer text.
		int score = Integer.valueOf(nAnswer.getAttributes().getNamedItem("score").getNodeValue());
		int id = Integer.valueOf(nAnswer.getAttributes().getNamedItem("id").getNodeValue());
		return new Answer(id, display, score);
	}

	private static TreeMap<Integer,Result> readResults() {
		TreeMap<Integer,Result> results= new TreeMap<Integer,Result>();
		NodeList nlResults = document.getElementsByTagName("result");
		for (int i = 0; i < nlResults.getLength(); i++) {
			Node nResult = nlResults.item(i);
			if (nResult.hasAttributes()) {
				String display = nResult.getAttributes().getNamedItem("display").getNodeValue();
				String share = nResult.getAttributes().getNamedItem("share").getNodeValue();
				Integer min = Integer.valueOf(nResult.getAttributes().getNamedItem("min").getNodeValue());
				Result r = new Result(display, share, min);
				// Keyed by the min threshold, so a later result with the same min replaces an
				// earlier one, and Quiz.getResult can search the sorted thresholds.
				results.put(r.min, r);
				
			}

		}
		return results;
	}

}
