/*
 * Tests QuizeReader and Quiz on quiz XML written to a temporary folder, without Android. The same
 * file read by path and by file URI must give matching quizzes, and a cut-off file gives an
 * invalid empty quiz. Answers chosen by position decide the score and the result.
 */
package com.bradanex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class QuizeReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 to a new file in the rule's folder, which is deleted after each
	 * test.
	 */
	private File write(String name, String text) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void readsAQuizFromAFileAndAUri_andAnUnreadableFileGivesAnInvalidQuiz() throws Exception {
		File file = write("quiz.xml", "<quiz><title>Tea</title>"
				+ "<description>A description longer than twenty-five characters</description>"
				+ "<page_size>2</page_size><design>BONE</design>"
				+ "<question id=\"7\" display=\"Q7\"><answer id=\"3\" display=\"A\" score=\"1\"/>"
				+ "<answer id=\"9\" display=\"B\" score=\"4\"/></question>"
				+ "<question id=\"5\" display=\"Q5\"><answer id=\"1\" display=\"C\" score=\"2\"/></question>"
				+ "<question id=\"2\" display=\"Q2\"><answer id=\"1\" display=\"D\" score=\"0\"/></question>"
				+ "<result min=\"0\" display=\"low\" share=\"s0\"/><result min=\"5\" display=\"high\" share=\"s5\"/></quiz>");

		// Both readers must agree, so every assertion runs once for each quiz.
		for (Quiz quiz : new Quiz[] {QuizeReader.readQuizeFromFile(file.getPath()),
				QuizeReader.readQuizeFromUri(file.toURI().toString())}) {
			assertTrue(quiz.IsValid());
			assertEquals("Tea", quiz.Title());
			// ShortDescription keeps the first 25 characters, and "A description longer than" is
			// exactly 25.
			assertEquals("A description longer than", quiz.ShortDescription());
			assertEquals(Quiz.quizDesignType.BONE, quiz.DesignType());
			assertEquals(3, quiz.QuestionCount());
			// Three questions at two a page make two pages.
			assertEquals(2, (int) quiz.PageCount());
			// Questions keep file order, so index 0 is question 7, and getAnswerByIndex(1) takes
			// its second answer, B, by position rather than by id.
			assertEquals("B", quiz.getAllQuestions().get(0).getAnswerByIndex(1).display);
			assertEquals("s5", quiz.getResult(5).share);
		}

		// An unclosed document must not throw; it gives a quiz that is not valid and has no
		// questions.
		Quiz unreadable = QuizeReader.readQuizeFromFile(write("broken.xml", "<quiz><title>").getPath());
		assertFalse(unreadable.IsValid());
		assertEquals(0, unreadable.QuestionCount());
	}

	/** Answers are chosen by position in the question, questions are found by id. */
	@Test
	public void scoreAndResultFollowTheChosenAnswers() throws Exception {
		Quiz quiz = QuizeReader.readQuizeFromFile(write("ids.xml", "<quiz><title>T</title><description>D</description>"
				+ "<question id=\"7\" display=\"Q7\"><answer id=\"3\" display=\"A\" score=\"1\"/>"
				+ "<answer id=\"9\" display=\"B\" score=\"4\"/></question>"
				+ "<question id=\"5\" display=\"Q5\"><answer id=\"1\" display=\"C\" score=\"2\"/></question>"
				+ "<result min=\"0\" display=\"low\" share=\"s0\"/><result min=\"5\" display=\"mid\" share=\"s5\"/>"
				+ "<result min=\"9\" display=\"top\" share=\"s9\"/></quiz>").getPath());
		// A description shorter than 25 characters is kept whole.
		assertEquals("D", quiz.ShortDescription());
		// Without page_size, the two questions still make two pages.
		assertEquals(2, (int) quiz.PageCount());
		// Nothing is answered yet, so the quiz is not complete.
		assertFalse(quiz.IsCompletted());

		quiz.getQuestionById(7).setSelectedAnswer(1);
		quiz.getQuestionById(5).setSelectedAnswer(0);
		assertEquals("Q5", quiz.getQuestionById(5).display);
		assertTrue(quiz.IsCompletted());
		// Answer 1 of question 7 scores 4 and answer 0 of question 5 scores 2, 6 in all.
		assertEquals(6, quiz.getScore());
		// getResult takes the result with the highest min not above the score: 6 and 5 give mid, 4
		// gives low and 100 gives top.
		assertEquals("mid", quiz.getResult(quiz.getScore()).display);
		assertEquals("mid", quiz.getResult(5).display);
		assertEquals("low", quiz.getResult(4).display);
		assertEquals("top", quiz.getResult(100).display);
	}
}
