/* Stand-in for the maker's progress library (comum.progresso). */
package br.gov.serpro.comum.progresso;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExibirProgresso {
	String mensagem();

	String titulo();

	String chave();
}
